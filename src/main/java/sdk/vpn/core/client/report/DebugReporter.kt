package sdk.vpn.core.client.report

/** A log target of ForwardingCallback kind 1 (debug lines, not logged in a release build). */
interface DebugReporter {
    val tag: String
}

package sdk.vpn.core.client.report

/** A log target of ForwardingCallback kind 0: lines go to Log.e under its tag. */
interface ErrorReporter {
    val tag: String
}

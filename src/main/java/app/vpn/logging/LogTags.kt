package app.vpn.logging

/** Log tags of the VPN client. */
object LogTags {
    const val proxyTest = "proxy_test"
}

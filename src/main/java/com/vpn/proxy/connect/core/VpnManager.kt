package com.vpn.proxy.connect.core

/** The VPN state holder, under the name the server list screen imports. */
typealias VpnManager = app.vpn.core.VpnManager

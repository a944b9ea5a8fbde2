package lib.connect.proxy.core.model

/** One server queue entry being tested; the same class the VPN profile is stored as. */
typealias ProxyNode = app.vpn.core.CollageDocument

package lib.proxy.connect.core.vpn

// Names the callers import here, joined to the classes that hold them.
typealias VpnManager = app.vpn.core.VpnManager

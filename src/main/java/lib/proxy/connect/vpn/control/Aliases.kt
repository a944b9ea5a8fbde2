package lib.proxy.connect.vpn.control

// Names the callers import here, joined to the classes that hold them.
typealias VpnManager = app.vpn.core.VpnManager

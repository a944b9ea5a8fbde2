package app.vpn.proxy.client.ad.config

// Names the callers import here, joined to the classes that hold them.
typealias AdRequestInfo = app.ad.model.AdRequestInfo

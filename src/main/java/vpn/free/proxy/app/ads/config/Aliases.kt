package vpn.free.proxy.app.ads.config

// Names the callers import here, joined to the classes that hold them.
typealias AdSlotConfig = app.ad.model.AdRequestInfo

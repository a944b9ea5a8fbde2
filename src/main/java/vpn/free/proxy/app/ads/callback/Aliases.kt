package vpn.free.proxy.app.ads.callback

// Names the callers import here, joined to the classes that hold them.
typealias AdCallback = app.adbase.AdEventCallback

package tools.nownetmobi.proxy.free.ad.model

// Names the callers import here, joined to the classes that hold them.
typealias NativeAd = app.ad.nativead.NativeAdBase2

package app.proxy.free.core.ad.model

// Names the callers import here, joined to the classes that hold them.
typealias Ad = app.ad.nativead.AdController
typealias FullScreenAd = app.ad.nativead.ShowableAd
typealias NativeAdBase = app.ad.nativead.NativeAdBase2

package app.ad.nativead

// Names the callers import here, joined to the classes that hold them.
typealias FullScreenAd = app.ad.nativead.NativeAdBase2
typealias NativeAdBase = app.ad.nativead.NativeAdBase2

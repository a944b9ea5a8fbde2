package app.ad.nativead

// Names the callers import here, joined to the classes that hold them.
typealias NativeAdBase = app.ad.nativead.NativeAdBase2

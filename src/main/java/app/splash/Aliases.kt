package app.splash

// Names the callers import here, joined to the classes that hold them.
typealias ConnectHelper = app.evvodor.VpnManager
typealias NativeAdLoadListener = app.evvodor.ConditionalInvoker

package tools.nownetmobi.proxy.free.common

// Names the callers import here, joined to the classes that hold them.
typealias SplashState = app.splash.ConnectionState

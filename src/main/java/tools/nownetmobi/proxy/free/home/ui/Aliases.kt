package tools.nownetmobi.proxy.free.home.ui

// Names the callers import here, joined to the classes that hold them.
typealias MainActivity = tools.soldelor.proxy.free.home.ui.MainActivity
typealias SplashActivity = tools.soldelor.proxy.free.home.ui.SplashActivity

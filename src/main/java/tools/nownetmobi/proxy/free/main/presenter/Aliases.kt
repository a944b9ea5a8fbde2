package tools.nownetmobi.proxy.free.main.presenter

// Names the callers import here, joined to the classes that hold them.
typealias ConnectSelectedCallback = app.splash.actions.ConnectResultHandler

package tools.nownetmobi.proxy.free.data.config

// Names the callers import here, joined to the classes that hold them.
typealias ServerProfile = app.config.ConfigState

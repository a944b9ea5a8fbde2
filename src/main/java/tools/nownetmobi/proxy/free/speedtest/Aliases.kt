package tools.nownetmobi.proxy.free.speedtest

// Names the callers import here, joined to the classes that hold them.
typealias ConnectResultHandler = app.connect.speedtest.ConnectResultHandler

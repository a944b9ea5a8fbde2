package tools.nownetmobi.proxy.free.home.view

// Names the callers import here, joined to the classes that hold them.
typealias ConnectBtn = tools.soldelor.proxy.free.home.view.ConnectBtn
typealias MarqueeTextView = tools.soldelor.proxy.free.home.view.MarqueeTextView

package tools.soldelor.proxy.free.tools.clean

// Names the callers import here, joined to the classes that hold them.
typealias CleanActivity = tools.nownetmobi.proxy.free.tools.clean.CleanActivity
typealias ScanItem = tools.nownetmobi.proxy.free.tools.clean.ScanItem

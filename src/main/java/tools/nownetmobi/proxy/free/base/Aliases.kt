package tools.nownetmobi.proxy.free.base

// Names the callers import here, joined to the classes that hold them.
typealias APP = tools.soldelor.proxy.free.base.APP

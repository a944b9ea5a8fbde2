package tools.nownetmobi.proxy.free.connect

// Names the callers import here, joined to the classes that hold them.
typealias NetResultFilter = tools.soldelor.proxy.free.connect.NetResultFilter
typealias StatisticFilter = tools.soldelor.proxy.free.connect.StatisticFilter

package tools.nownetmobi.proxy.free.ad.adenum

// Names the callers import here, joined to the classes that hold them.
typealias AdPosition = tools.soldelor.proxy.free.ad.adenum.AdPosition

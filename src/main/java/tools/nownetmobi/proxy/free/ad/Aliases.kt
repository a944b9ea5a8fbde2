package tools.nownetmobi.proxy.free.ad

// Names the callers import here, joined to the classes that hold them.
typealias AdActivity = tools.soldelor.proxy.free.ad.AdActivity
typealias AdFrameLayout = tools.soldelor.proxy.free.ad.AdFrameLayout

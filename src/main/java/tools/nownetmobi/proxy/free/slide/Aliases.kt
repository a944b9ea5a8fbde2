package tools.nownetmobi.proxy.free.slide

// Names the callers import here, joined to the classes that hold them.
typealias IPActivity = tools.soldelor.proxy.free.slide.IPActivity
typealias SpeedTestActivity = tools.soldelor.proxy.free.slide.SpeedTestActivity

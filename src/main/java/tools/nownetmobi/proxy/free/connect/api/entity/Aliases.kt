package tools.nownetmobi.proxy.free.connect.api.entity

// Names the callers import here, joined to the classes that hold them.
typealias UpgradeInfo = tools.soldelor.proxy.free.connect.api.entity.UpgradeInfo

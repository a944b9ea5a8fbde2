package common.util

// Names the callers import here, joined to the classes that hold them.
typealias DebugLog = app.framework.log.DebugLog
typealias DeviceUtil = app.util.AppUtils
typealias FileUtil = app.util.FileUtils

package app.log

// Names the callers import here, joined to the classes that hold them.
typealias DebugLog = app.framework.log.DebugLog
typealias LogUtil = app.framework.log.DebugLog

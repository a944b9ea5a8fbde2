package core.util

// Names the callers import here, joined to the classes that hold them.
typealias DebugLog = app.framework.log.DebugLog
typealias FileUtils = app.util.FileUtils

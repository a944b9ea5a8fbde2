package app.common.util

// Names the callers import here, joined to the classes that hold them.
typealias DeviceUtils = app.util.AppUtils

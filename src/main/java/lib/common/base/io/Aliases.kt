package lib.common.base.io

// Names the callers import here, joined to the classes that hold them.
typealias FileUtils = app.util.FileUtils

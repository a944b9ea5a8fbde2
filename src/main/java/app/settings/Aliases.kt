package app.settings

// Names the callers import here, joined to the classes that hold them.
typealias MainConfig = app.config.MainConfig

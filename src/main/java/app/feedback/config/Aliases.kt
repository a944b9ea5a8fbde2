package app.feedback.config

// Names the callers import here, joined to the classes that hold them.
typealias PrefsHolder = app.feedback.config.MainConfig

package app.proxy.client.core.feature.settings

// Names the callers import here, joined to the classes that hold them.
typealias ConnectionSettings = app.config.MainConfig

package app.server.config

// Names the callers import here, joined to the classes that hold them.
typealias ConnectPrefs = app.config.ProfileConfig
typealias RemoteConfigPrefs = app.config.MainConfig

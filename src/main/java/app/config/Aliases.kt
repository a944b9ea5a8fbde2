package app.config

// Names the callers import here, joined to the classes that hold them.
typealias ChannelConfig = app.config.MainConfig
typealias PreferenceHolder = app.config.ProfileConfig
typealias RemoteSettings = app.config.MainConfig

package app.vpn.proxy.client.stats.config

// Names the callers import here, joined to the classes that hold them.
typealias MainConfig = app.config.MainConfig

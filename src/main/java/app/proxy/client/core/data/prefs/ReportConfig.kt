package app.proxy.client.core.data.prefs

/** The settings the report rates (woo_f, ...) are written to. */
typealias ReportConfig = app.config.MainConfig
typealias MainConfig = app.config.MainConfig

package app.vpn.proxy.client.feedback.config

// Names the callers import here, joined to the classes that hold them.
typealias FeedbackConfig = app.feedback.config.FeedbackConfig

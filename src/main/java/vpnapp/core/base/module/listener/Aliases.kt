package vpnapp.core.base.module.listener

// Names the callers import here, joined to the classes that hold them.
internal typealias ProtocolAdDisplayAction = app.protocol.ui.AdDisplayAction

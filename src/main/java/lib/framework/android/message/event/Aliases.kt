package lib.framework.android.message.event

// Names the callers import here, joined to the classes that hold them.
typealias EventDispatcher = app.broadcast.ReceiverRegistry

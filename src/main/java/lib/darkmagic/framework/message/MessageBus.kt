package lib.darkmagic.framework.message

import app.broadcast.ReceiverRegistry

/** The in-app event bus under the name the home presenter uses. */
val MessageBus: ReceiverRegistry
    get() = ReceiverRegistry.instance

package core.proxy.service.bg.receiver

/** Receives the action of each broadcast its receiver gets. */
interface ActionListener {
    fun onAction(action: String?)
}

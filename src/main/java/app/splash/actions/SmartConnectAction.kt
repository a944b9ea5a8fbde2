/*
 * Starts the presenter's smart connect, tagged with the given message.
 */
package app.splash.actions

class SmartConnectAction(private val message: String) : (MainPresenter) -> Unit {
    override fun invoke(receiver: MainPresenter) {
        receiver.startSmartConnect(message)
    }
}

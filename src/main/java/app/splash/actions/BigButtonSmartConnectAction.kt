/*
 * Starts smart connect on the presenter, always tagged "big-connect-button".
 */
package app.splash.actions

class BigButtonSmartConnectAction(message: String) : (MainPresenter) -> Unit {
    override fun invoke(receiver: MainPresenter) {
        receiver.startSmartConnect("big-connect-button")
    }
}

/*
 * Holds a button and a service state and applies that state to the button when invoked.
 */
package app.connect.state

import com.soldelor.proxy.connect.bg.BaseService
import tools.soldelor.proxy.free.home.view.ConnectBtn

class ConnectStateAction(
    private val button: ConnectBtn,
    private val targetState: BaseService.State
) : Function0<Unit> {
    override fun invoke() {
        button.applyState(targetState)
    }
}

/*
 * On a true answer, applies the protocol through the selector, sets result code 6 and finishes the
 * activity. On false, it re-checks only the radio button whose tag equals the saved proxyMode,
 * restoring the stored choice on screen.
 */
package app.protocol.ui

import app.config.ProfileConfig
import tools.soldelor.proxy.free.slide.ProtocolActivity

internal class ProtocolConfirmAction(private val activity: ProtocolActivity, private val selector: ProtocolSelector, private val protocol: String) : ((Boolean) -> Unit) {
    override fun invoke(p1: Boolean) {
        if (p1) {
            selector.invoke(protocol)
            activity.setResult(6)
            activity.finish()
        } else {
            var scope = ProfileConfig.PreferenceHolder.getInstance().proxyMode
            for (radioButton in activity.radioButtons)
                radioButton.isChecked = radioButton.tag == scope
        }
    }
}

/*
 * Stores the given protocol both as the persisted proxyMode and as the activity's current
 * protocol. It then checks only the radio button that is this selector's view and unchecks every
 * other one.
 */
package app.protocol.ui

import android.view.View
import app.config.ProfileConfig
import tools.soldelor.proxy.free.slide.ProtocolActivity

internal class ProtocolSelector(private val activity: ProtocolActivity, private val view: View) : ((String) -> Unit) {
    fun selectProtocol(protocol: String) = invoke(protocol)

    override fun invoke(p1: String) {
        ProfileConfig.PreferenceHolder.getInstance().proxyMode = p1
        activity.currentProtocol = p1
        for (radioButton in activity.radioButtons)
            radioButton.isChecked = radioButton == view
    }
}

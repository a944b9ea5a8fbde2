/*
 * Updates a ChoiceActivity from presenter events. Mode 0 takes a string already split on hyphens
 * and, when it has exactly three parts, counts it toward a list refresh. Mode 1 fills the adapter
 * with the loaded countries, picks how to load speed results from the connection state and two
 * saved preferences, then hides the loading layout.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import app.vpn.core.VpnManager
import tools.nownetmobi.proxy.free.location.ui.ChoiceActivity
import unlimited.securevpn.freevpn.R
import app.util.AppUtils
import app.config.MainConfig
import vpn.free.proxy.app.location.presenter.ChoiceView
import vpn.free.proxy.app.location.presenter.CountryListLoader

class ChoiceStateUpdater(val mode: Int, private val source: Any) : (ChoiceView) -> Unit {
    override fun invoke(view: ChoiceView) {
        if (mode == 0) {
            val token = source as List<String>
            if (token.size == 3) {
                token[0]
                token[1]
                // A non-numeric third part throws NumberFormatException before the counter moves.
                Integer.parseInt(token[2])
                val activity = view as ChoiceActivity
                // Refresh the list after every fifth speed result
                if (activity.speedCount.incrementAndGet() == 5) {
                    // Resetting to 0 makes the refresh fire on every fifth counted result: the
                    // 5th, 10th, 15th and so on.
                    activity.speedCount.set(0)
                    activity.adapter.listAdapter.refresh()
                }
            }
            return
        }
        if (mode != 1) throw NullPointerException()
        val countries = (source as CountryListLoader).host.countries
        val activity = view as ChoiceActivity

        val info = AppUtils.convertToTreeItems(countries, null)

        val speedList = activity.adapter.source
        speedList?.addItems(info)

        val config = MainConfig.Companion
        val ef = config.getInstance().prefs.getString("speed_tr", "")
        // When connected, saved speeds in "speed_tr" are reloaded only if that string is non-empty
        // and "usr_ts" is false; otherwise the speed controls are just enabled.
        if (VpnManager.instance.isConnected()) {
            if (ef == null || ef.length == 0) {
                activity.setSpeedControlsEnabled(true)
            } else if (!config.getInstance().prefs.getBoolean("usr_ts", false)) {
                activity.loadLastSpeeds(false, ef)
            } else {
                activity.setSpeedControlsEnabled(true)
            }
        } else if (activity.forceSpeed) {
            activity.forceSpeed = false
            activity.loadLastSpeedsDefault(true)
        } else if (!(ef == null || ef.length == 0) && !config.getInstance().prefs.getBoolean("usr_ts", false)) {
            activity.loadLastSpeeds(false, ef)
        } else {
            activity.loadLastSpeedsDefault(true)
        }
        val relativeLayout = activity.findViewById<RelativeLayout>(R.id.layout_loading)
        relativeLayout.visibility = View.GONE
    }
}

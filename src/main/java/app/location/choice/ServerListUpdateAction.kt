/*
 * Takes a country list that may arrive off the main thread and posts a DispatchTask, holding this
 * action and the list, to the activity's UI thread.
 */
package app.location.choice

import tools.soldelor.proxy.free.location.item.ContinentMode
import tools.soldelor.proxy.free.location.ui.ChoiceActivity
import unnamed.DispatchTask

class ServerListUpdateAction(
    @JvmField val host: ChoiceActivity
) : Function1<List<ContinentMode.CountryMode>, Unit> {
    override fun invoke(countries: List<ContinentMode.CountryMode>) {
        host.activity.runOnUiThread(DispatchTask(7, this, countries))
    }
}

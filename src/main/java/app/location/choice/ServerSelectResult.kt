/*
 * Records a statistics line naming the selected city, then closes the choice screen with result
 * code 1 and the given Intent; onResult and invoke do the same.
 */
package app.location.choice

import android.content.Intent
import tools.soldelor.proxy.free.connect.StatisticFilter
import tools.soldelor.proxy.free.location.item.ContinentMode
import tools.soldelor.proxy.free.location.ui.ChoiceActivity

class ServerSelectResult(
    private val activityRef: ChoiceActivity.CityClickListener,
    private val city: ContinentMode.CountryMode.CityMode
) : Function1<Intent, Unit> {

    fun onResult(intent: Intent) {
        StatisticFilter.record(content = "select to connect ${city.cityName} from choosePage")
        // The result is set before finish so that the caller receives the Intent.
        activityRef.activity.setResult(1, intent)
        activityRef.activity.finish()
    }

    override fun invoke(intent: Intent) { onResult(intent) }
}

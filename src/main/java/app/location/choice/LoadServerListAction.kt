/*
 * Turns a server-list response into the ordered country list that the choice screen shows, or
 * switches the screen to its no-server state when the response is null.
 */
package app.location.choice

import com.matrix.framework.DarkmagicApplication
import tools.soldelor.proxy.free.location.item.ContinentMode
import unlimited.securevpn.freevpn.R
import unnamed.ChoiceStateUpdater

class LoadServerListAction(
    val host: ServerPresenter,
    private val refresh: Boolean
) : Function1<String?, Unit> {
    override fun invoke(response: String?) {
        // Any non-null response replaces the whole list, because countryModes is cleared first.
        if (response != null) {
            host.countryModes.clear()
            val regular = ServerListParser.parseCountries("all", response, refresh, refresh)
            val premium = ServerListParser.parseCountries("fatima", response, refresh, refresh)
            // On refresh the "wraps" group is not parsed at all and contributes nothing.
            val onlyRegular = if (refresh) ArrayList<ContinentMode.CountryMode>() else ServerListParser.parseCountries("wraps", response, refresh, refresh)

            // the "smart location" entry always comes first
            val districtMode = ContinentMode.CountryMode()
            districtMode.countryName = DarkmagicApplication.getContext().getString(R.string.smart_location)
            districtMode.countryCode = "SMART"
            districtMode.isSpecial = true
            districtMode.belongType = "all"
            val onlyCity = ContinentMode.CountryMode.CityMode()
            onlyCity.cityName = DarkmagicApplication.getContext().getString(R.string.smart_location)
            onlyCity.isSmart = true
            onlyCity.isSpecial = true
            districtMode.onlyOneCity = onlyCity
            // The final order is the smart entry, then the "fatima" countries, then "wraps", then
            // "all"; for example, with 2, 1 and 3 countries, nIndex runs 0 for smart, 1-2, 3 and
            // 4-6.
            premium.add(0, districtMode)
            onlyRegular.addAll(regular)
            premium.addAll(onlyRegular)
            premium.forEachIndexed { index, it -> it.nIndex = index }
            // The list must be stored before updateView, so that the updater this action passes
            // reads the new list.
            host.countryModes = premium
            host.updateView(ChoiceStateUpdater(1, this))
        } else {
            host.updateView(NoServerViewUpdate)
        }
    }
}

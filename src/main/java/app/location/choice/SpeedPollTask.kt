/*
 * Drains the presenter's queue of ping results in a coroutine and folds each result into the
 * country list. Each delay is divided by a factor chosen from the ip's tag, then lowers the
 * matching city's and country's speedMs as a running minimum, and speedByKey receives both values.
 * A SpeedLogRelay built from this task gets "key-speed" once a city, and later its country, has a
 * result for every ip. SpeedTestAction must have set up the sentinels, the dirty lists and tags
 * first; the loop runs until loading or destroyed is set.
 */
package app.location.choice

import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import unnamed.SpeedLogRelay

class SpeedPollTask(
    private val presenter: ServerPresenter
) : suspend (CoroutineScope) -> Unit {
    val state get() = presenter


    override suspend fun invoke(scope: CoroutineScope) {
        // Keeps polling queued ping results until the test is stopped
        poll@ while (!presenter.loading.get() && !presenter.destroyed.get()) {
            val entity = presenter.pendingEvents.poll()
            if (entity != null) {
                val address = entity.address
                val speedMs = entity.delay
                // Stores the raw delay per ip, before any factor is applied.
                presenter.dataDelays[address] = speedMs
                val type = presenter.extraParams[address]
                // A missing or unknown tag falls back to speedFactorMid, the same factor as
                // "premium".
                val factor = when (type) {
                    "premium" -> presenter.speedFactorMid
                    "free" -> presenter.speedFactorLow
                    "limit" -> presenter.speedFactorHigh
                    else -> presenter.speedFactorMid
                }
                // For example, a delay of 300 with a factor of 1.5 gives 200; toInt drops any
                // fraction.
                val effectiveMs = (speedMs / factor).toInt()
                val relay = SpeedLogRelay(7, this)
                // The flags are checked again because they can change while a result is being
                // taken.
                if (!presenter.destroyed.get() && !presenter.loading.get()) {
                    val size = presenter.countryModes.size
                    var found = false
                    for (countryIndex in 0 until size) {
                        if (found) break
                        val country = presenter.countryModes[countryIndex]
                        val cityList = country.cityList
                        if (cityList != null) {
                            for (city in cityList) {
                                if (found) break
                                val ipList = city.ipList
                                if (ipList != null) {
                                    for (ip in ipList) {
                                        if (address != ip) continue
                                        // An ip in tags is listed by several cities, so the search
                                        // continues past this match; any other ip stops after its
                                        // first city.
                                        if (!presenter.tags.contains(address)) {
                                            found = true
                                        }
                                        city.dirtySpeedMs?.add(address)
                                        // The fastest ip sets the city's speed and the fastest
                                        // city sets the country's, starting from the sentinel
                                        // SpeedTestAction assigned.
                                        city.speedMs = min(city.speedMs, effectiveMs)
                                        country.speedMs = min(country.speedMs, city.speedMs)
                                        val cityKey = presenter.cityTag(city)
                                        val countryKey = presenter.countryTag(country)
                                        presenter.speedByKey[cityKey] = city.speedMs
                                        presenter.speedByKey[countryKey] = country.speedMs
                                        city.isSpecial
                                        // a city is reported once all of its ips have a result
                                        if (city.dirtySpeedMs?.size == city.ipList?.size) {
                                            // dirtySpeedList counts finished cities, so the
                                            // country is reported only once every one of its
                                            // cities is finished.
                                            country.dirtySpeedList?.add(address)
                                            relay.invoke(cityKey + "-" + city.speedMs)
                                            if (country.dirtySpeedList?.size == country.cityList?.size) {
                                                relay.invoke(countryKey + "-" + country.speedMs)
                                            }
                                            // This skips the line below; for an ip in tags, the
                                            // remaining cities are still searched, while for other
                                            // ips the found checks end the loops.
                                            continue
                                        }
                                        // An unfinished city ends the handling of this result: a
                                        // unique ip moves on to the next queued result, and a
                                        // shared one moves on to the next city.
                                        if (found) continue@poll else break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

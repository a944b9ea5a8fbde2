/*
 * Starts a speed test for every ip in the presenter's country list. It resets each country and
 * city to the sentinel speed and collects each distinct ip with its city's tag. It then hands
 * those ips to PingDispatcher, with SpeedEnqueueAction handling each result, and launches
 * SpeedPollTask to fold the queued results back into the list.
 */
package app.location.choice

import app.connect.speedtest.PingEntity
import app.ping.PingDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.location.ui.ChoiceActivity
import unnamed.SpeedLogger

class SpeedTestAction(
    val host: ChoiceActivity
) : Function1<ServerPresenter, Unit> {

    override fun invoke(presenter: ServerPresenter) {
        val callback = SpeedLogger(0, this)
        // Both flags must be cleared first, since SpeedPollTask loops only while neither is set.
        presenter.destroyed.set(false)
        presenter.loading.set(false)
        presenter.extraParams.clear()
        presenter.pendingEvents.clear()
        val sentinel = presenter.sentinelSpeedMs
        val uniqueIpMap = HashMap<String, String?>()
        for (country in presenter.countryModes) {
            // Each country and city starts at the sentinel and gets a fresh dirty list, so the
            // minimums and completion counts in SpeedPollTask start over.
            presenter.speedByKey[presenter.countryTag(country)] = sentinel
            country.speedMs = sentinel
            country.dirtySpeedList = ArrayList()
            country.cityList?.forEach { city ->
                presenter.speedByKey[presenter.cityTag(city)] = sentinel
                city.speedMs = sentinel
                city.dirtySpeedMs = ArrayList()
                city.ipList?.forEach { ip ->
                    // an ip shared by several cities is remembered in tags
                    if (uniqueIpMap.containsKey(ip)) {
                        presenter.tags.add(ip)
                    }
                    // When several cities share an ip, the last one sets its tag, and so sets the
                    // factor SpeedPollTask divides by.
                    uniqueIpMap[ip] = city.tag
                    presenter.dataDelays[ip] = 99999
                }
            }
        }
        presenter.extraParams.putAll(uniqueIpMap)
        uniqueIpMap.size
        presenter.tags.size
        val entites = ArrayList<PingEntity>()
        // There is one PingEntity per distinct ip, so a shared ip is pinged only once.
        for (entry in uniqueIpMap.entries) {
            entites.add(PingEntity(entry.key))
        }
        PingDispatcher.runPing(
            PingDispatcher.INSTANCE, entites, 1, 1,
            SpeedEnqueueAction(presenter, callback),
            SpeedResetCallback(presenter, callback), 0
        )
        presenter.dataDelays.clear()
        GlobalScope.launch(block = SpeedPollTask(presenter))
    }
}

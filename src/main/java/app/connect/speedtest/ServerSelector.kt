/*
 * Picks the servers to probe from ping results. It logs each address's outcome, sorts the pings in
 * place, splits them by whether they have a delay, and tops the selection up to a limit with
 * failed servers. A DataDelay is built for every ping, selected or not, and both lists go to
 * onSelected. Cancellation calls onEmpty instead.
 */
package app.connect.speedtest

import app.config.ProfileConfig
import app.proxy.client.core.data.report.ConnectReport
import app.analytics.EventTracker
import java.util.ArrayList
import java.util.Collections
import java.util.Random
import tools.soldelor.proxy.free.bridge.DataDelay
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo

class ServerSelector(
    private val sorter: PingSorterBase,
    private val onEmpty: () -> Unit,
    private val onSelected: (List<ConnectInfo.OptionInfo>, ArrayList<DataDelay>) -> Unit
) : (List<PingEntity>) -> Unit {

    override fun invoke(pings: List<PingEntity>) {
        for (p in pings) {
            if (p.isAccessible) {
                EventTracker.instance.logEventWithString("find_one_success", "ip", p.address)
            } else {
                EventTracker.instance.logEventWithString("find_one_failed", "ip", p.address)
            }
        }

        if (ConnectCancellation.isCancelled()) {
            onEmpty()
            return
        }

        // The limit is never below 5, even when the configured value is smaller.
        val limit = Math.max(ProfileConfig.instance.getInt("auth_access_upper", 5), 5)
        val totalCount = pings.size
        // The caller's list is sorted in place, so it must be mutable.
        Collections.sort(pings as MutableList<PingEntity>, sorter.comparator)

        val accessible = ArrayList<ConnectInfo.OptionInfo>()
        val inaccessible = ArrayList<ConnectInfo.OptionInfo>()
        val proxyList = ArrayList<DataDelay>()

        for (p in pings) {
            val option = p.additional as ConnectInfo.OptionInfo
            if (p.hasDelay()) {
                option.bPingSuccess = true
                accessible.add(option)
            } else {
                option.bPingSuccess = false
                inaccessible.add(option)
            }

            val delay = DataDelay()
            delay.ssIp = option.ip
            delay.usedTs = p.delay.toLong()
            delay.ssDomain = option.domain ?: ""
            proxyList.add(delay)
        }

        val selected = ArrayList<ConnectInfo.OptionInfo>()
        // Number of failed servers added to fill up the selection
        var nonSelected = 0

        if (accessible.size < limit) {
            if (totalCount <= limit) {
                nonSelected = inaccessible.size
                accessible.addAll(inaccessible)
            } else {
                // Example: with a limit of 5 and 12 pings, 2 accessible and 10 failed, nonSelected
                // is 3. The offset is drawn from 0..6, and a window of 3 consecutive failed
                // servers is appended.
                nonSelected = limit - accessible.size
                val offset = Random().nextInt(Math.max(inaccessible.size - nonSelected, 1))
                accessible.addAll(inaccessible.subList(offset, offset + nonSelected))
            }
            selected.addAll(accessible)
        } else {
            // When there are enough accessible servers, only the first limit of them in sorted
            // order are kept, and nonSelected stays 0.
            selected.addAll(accessible.subList(0, limit))
        }

        // accessible.size here already includes any failed servers added above.
        ConnectReport.params["huffs"] = accessible.size
        ConnectReport.params["bleary"] = nonSelected

        onSelected(selected, proxyList)
    }
}

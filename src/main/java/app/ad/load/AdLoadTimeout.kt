/*
 * Waits out one ad id's timeout and sets the shared timedOut flag. It then either ends the
 * position's load or starts the remaining ids. After that it waits until 30 seconds have passed
 * since the timer began. Finally it sets windowClosed and stores the elapsed-time text under
 * "adload_" plus the id. Both flags are Ref objects, so whoever holds the same Ref sees these
 * changes.
 */
package app.ad.load

import android.content.Context
import app.ad.model.AdUnitConfig
import app.data.store.LocalStore
import app.log.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class AdLoadTimeout(
    private val adUnit: AdUnitConfig,
    private val timedOut: Ref.BooleanRef,
    private val pendingIds: ArrayList<AdUnitConfig>,
    private val position: AdPosition,
    private val callback: (Any?, Any?) -> Unit,
    private val context: Context,
    private val windowClosed: Ref.BooleanRef,
    private val startTime: Long
) {
    suspend fun start() {
        // timeoutSeconds 5 gives 5000 ms here.
        val timeout = adUnit.timeoutSeconds * 1000L
        delay(timeout)

        // the current id did not answer in time: go on with the next id, or give up
        timedOut.element = true
        if (pendingIds.isEmpty()) {
            // No ids are left, so the load ends with a null result and code -1.
            AdLoader.finishLoad(position, null, -1, callback)
            LogUtil.log(
                "newAdLog",
                "$position \u6240\u6709id\u8bf7\u6c42\u5b8c\u4e86\u4e14\u6700\u540e\u4e00\u4e2aid\u8d85\u65f6\u8fd8\u672a\u8fd4\u56de\u7ed3\u679c\uff0c\u5c06\u8be5\u5e7f\u544a\u4f4d\u8bf7\u6c42\u72b6\u6001\u6539\u4e3a\u672a\u6b63\u5728\u8bf7\u6c42\u72b6\u6001"
            )
        } else {
            LogUtil.log(
                "newAdLog",
                "$position \u6b64\u6b21id\u8bf7\u6c42\u5df2\u7ecf\u8d85\u65f6\uff0c\u5f00\u59cb\u4e0b\u4e00\u4e2aid\u8bf7\u6c42"
            )
            AdLoader.loadNext(context, position, pendingIds, callback)
        }

        // wait out the rest of the 30 second window before recording the load
        val rest = 30000 - timeout
        if (rest > 0L) {
            delay(rest)
        }

        windowClosed.element = true
        LocalStore.instance.put("adload_${adUnit.id}", AdLoader.formatElapsed(startTime, false))
    }
}

/*
 * Handles the outcome of one ad request in a waterfall, mode 0 for native ads and mode 1 for
 * interstitials, going by the analytics event each logs. On any outcome it first cancels the
 * passed Job. It then hands a loaded AdController to AdWaterfall.onWaterfallResult or, on null,
 * asks AdWaterfall to request the next id from adList. The shared hasUserInteracted flag gates
 * both that retry and the analytics event.
 */
package unnamed

import android.content.Context
import app.vpn.proxy.client.ad.config.AdRequestInfo
import app.ad.load.AdWaterfall
import app.ad.nativead.AdController
import app.analytics.AnalyticsManager
import app.framework.log.DebugLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import java.util.ArrayList

/**
 * Most parameters are typed Any and cast only inside invoke, so a wrong argument surfaces as
 * ClassCastException when the result arrives, not at construction. The BooleanRef holders are read
 * when invoke runs, so changes made to them after construction are seen.
 */
class AdTimeoutHandler(private val mode: Int, private val timeoutMillis: Long, private val job: Any,
        private val adPosition: Any, private val adConfig: Any, private val callback: Any?,
        private val nativeLoadRequested: Ref.BooleanRef, private val context: Context,
        private val adList: Any, private val hasUserInteracted: Ref.BooleanRef) : (AdController?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: AdController?) {
        when (mode) {
            0 -> {
                (job as Job).cancel()
                val message = "${adPosition as AdPosition} ${(adConfig as AdRequestInfo).requestId} 请求原生有结果，结束此次超时任务 $result"
                DebugLog.debug()
                // A loaded controller goes to the waterfall result. On null, the next id is
                // requested only while hasUserInteracted is false, and mode 1 checks the same
                // flag.
                if (result != null) {
                    AdWaterfall.instance.onWaterfallResult(adPosition, result, 0, callback as ((Any?, Any?) -> Unit)?)
                } else if (!hasUserInteracted.element) {
                    AdWaterfall.instance.requestNextId(context, adPosition, adList as ArrayList<AdRequestInfo>, callback as ((Any?, Any?) -> Unit)?)
                    val nextMessage = "${(adPosition as AdPosition)} ${(adConfig as AdRequestInfo).requestId} 没有请求到原生广告，开始下一轮请求"
                    DebugLog.debug()
                }
                // The event is logged on success and on failure alike, and buildLogBundle gets
                // timeoutMillis and whether a controller came back.
                if (!hasUserInteracted.element) {
                    AnalyticsManager.getInstance().logEventWithBundle("adload_native",
                        AdWaterfall.instance.buildLogBundle(timeoutMillis, result != null))
                }
            }
            // Mode 1 repeats mode 0 step for step, differing only in its log text and the
            // adload_interstitial event name.
            1 -> {
                (job as Job).cancel()
                val message = "${adPosition as AdPosition} ${(adConfig as AdRequestInfo).requestId} 请求插屏有结果，结束此次超时任务 $result"
                DebugLog.debug()
                if (result != null) {
                    AdWaterfall.instance.onWaterfallResult(adPosition, result, 0, callback as ((Any?, Any?) -> Unit)?)
                } else if (!hasUserInteracted.element) {
                    AdWaterfall.instance.requestNextId(context, adPosition, adList as ArrayList<AdRequestInfo>, callback as ((Any?, Any?) -> Unit)?)
                    val nextMessage = "${(adPosition as AdPosition)} ${(adConfig as AdRequestInfo).requestId} 没有请求到插屏广告，开始下一轮请求"
                    DebugLog.debug()
                }
                if (!hasUserInteracted.element) {
                    AnalyticsManager.getInstance().logEventWithBundle("adload_interstitial",
                        AdWaterfall.instance.buildLogBundle(timeoutMillis, result != null))
                }
            }
            else -> throw IllegalStateException()
        }
    }
}

/*
 * Loads ads per position through a waterfall: loadAd2 checks the in-flight flag and the cache,
 * reads the position's config, checks show and click limits, sorts the request list and passes it
 * to requestNextId. requestNextId takes request items off the head of that list one at a time,
 * starts a timeout coroutine and issues an AdMob or Facebook interstitial or native load, whose
 * handler or timeout leads back to requestNextId or to onWaterfallResult. State is shared through
 * the cache map and through fields on each AdPosition (isRequesting, startTime, property), so
 * isRequesting must be set before requestNextId runs. It is cleared by onWaterfallResult or when
 * the cache is found filled. pollCachedAd is the consuming side, handing out one unexpired ad with
 * its event listeners attached.
 */
package app.ad.load

import android.content.Context
import android.os.Bundle

import com.facebook.ads.InterstitialAd as FacebookAdInterstitial
import com.facebook.ads.NativeAd as FacebookAdNative
import com.facebook.ads.NativeAdBase as FacebookAdBase
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.soldelor.proxy.connect.bg.BaseService

import java.util.LinkedList

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.account.AccountManager
import ads.config.AdConfigLoader
import app.adbase.AdEventCallback
import app.ad.config.AdAnalyticsStore
import app.ad.model.AdConfig
import app.ad.model.AdRequestInfo
import app.ad.nativead.AdController
import app.ad.nativead.AdMobInterstitial
import app.ad.nativead.AdMobNativeAd
import app.ad.nativead.FacebookInterstitial
import app.ad.nativead.FacebookNativeAd
import app.analytics.AnalyticsManager
import app.log.DebugLog
import app.vpn.core.VpnManager

import tools.soldelor.proxy.free.ad.adenum.AdPosition

import unnamed.AdLoadCallback
import unnamed.AdTimeoutHandler
import unnamed.ForwardingCallback
import unnamed.SortComparator
import unnamed.SplashAdLambda
import unnamed.SplashStepAction

/**
 * 广告加载引擎（瀑布流模式）。
 *
 * 按广告位缓存已加载的广告；缓存为空时按配置的 ID 列表依次请求。
 */
object AdWaterfall {

    /** The waterfall itself, for callers that reach it through an instance. */
    @get:JvmName("instanceValue")
    val instance: AdWaterfall
        get() = this

    /**
     * Java-style accessor that returns the same singleton as instance.
     */
    fun getInstance(): AdWaterfall = this

    /** onWaterfallResult and requestNextId, under the names the load timeout calls them by. */
    fun finishLoad(position: AdPosition, ad: AdController?, code: Int, onResult: ((Boolean, Int) -> Unit)?) =
        onWaterfallResult(position, ad, code, onResult)

    fun loadNext(context: Context, position: AdPosition, idsList: ArrayList<AdRequestInfo>, onResult: ((Boolean, Int) -> Unit)?) =
        requestNextId(context, position, idsList, onResult)

    /**
     * Ads waiting to be shown, per position, in arrival order; a list is created on first use and
     * stays in the map even after it has been emptied.
     */
    val cache = HashMap<AdPosition, LinkedList<AdController>>()
    /**
     * Created on the first AdMob request and only tested for null afterwards; the load paths below
     * go no further than that null check with it.
     */
    var admobHelper: AdNativeMarkerOne? = null
    var facebookHelper: AdNativeMarkerTwo? = null

    /**
     * Appends without logging, callbacks or touching isRequesting, unlike the caching done in
     * onWaterfallResult.
     */
    fun addToCache(ad: AdController, position: AdPosition) {
        val list = cache[position] ?: LinkedList<AdController>().also { cache[position] = it }
        list.add(ad)
    }

    /**
     * 判断是否存在命中且未过期的广告缓存。
     * 在验证过程中同步清理位置级过期条目。
     */
    fun hasCachedAd(position: AdPosition): Boolean {
        // The list is purged in place, so the expired entries are gone for pollCachedAd too; a
        // missing list and an empty one both give false.
        val ads = cache[position]
        DebugLog.log("newAdLog", "$position 存在 ${ads?.size ?: 0}个缓存广告")
        if (ads != null && ads.isNotEmpty()) {
            val iterator = ads.iterator()
            while (iterator.hasNext()) {
                val ac = iterator.next()
                // An ad counts as expired only once the clock is strictly past expireTime, e.g.
                // expireTime 5000 stays valid at 5000 and is dropped at 5001.
                if (System.currentTimeMillis() > ac.expireTime) {
                    iterator.remove()
                }
            }
        }
        DebugLog.log("newAdLog", "$position 排除无效缓存后还有${ads?.size ?: 0}个缓存广告")
        return ads != null && ads.isNotEmpty()
    }


    fun isWithinLimit(config: AdConfig): Boolean {
        val analytics = AdAnalyticsStore.getInstance()
        // Totals across all positions are checked before the per-position ones, so either global
        // cap blocks every position.
        val showAll = analytics.countAction("ad_show_all")
        val clickAll = analytics.countAction("ad_click_all")
        // A negative limit disables that check; with showLimit 10 and 10 recorded shows the config
        // is refused, while with showLimit -1 the show total is ignored.
        if (config.showLimit >= 0 && showAll >= config.showLimit) {
            return false
        }
        if (config.clickLimit >= 0 && clickAll >= config.clickLimit) {
            return false
        }
        val showSlot: Int
        val clickSlot: Int
        // Each listed position reads its own pair of counters; any other position passes once the
        // global caps allow it, without per-slot checks.
        when (config.position) {
            AdPosition.POSITION_LOADING -> {
                showSlot = analytics.countAction("ad_show_loading")
                clickSlot = analytics.countAction("ad_click_loading")
            }

            AdPosition.POSITION_CONNECT -> {
                showSlot = analytics.countAction("ad_show_connect")
                clickSlot = analytics.countAction("ad_click_connect")
            }

            AdPosition.POSITION_MAINBACK -> {
                showSlot = analytics.countAction("ad_show_mainback")
                clickSlot = analytics.countAction("ad_click_mainback")
            }

            AdPosition.POSITION_RESULT -> {
                showSlot = analytics.countAction("ad_show_result")
                clickSlot = analytics.countAction("ad_click_result")
            }

            AdPosition.POSITION_TIP -> {
                // The tip position is counted under the "tips" counters, not under the position's
                // name.
                showSlot = analytics.countAction("ad_show_tips")
                clickSlot = analytics.countAction("ad_click_tips")
            }

            AdPosition.POSITION_HOME -> {
                showSlot = analytics.countAction("ad_show_home")
                clickSlot = analytics.countAction("ad_click_home")
            }

            else -> {
                return true
            }
        }
        if (config.showSlotLimit >= 0 && showSlot >= config.showSlotLimit) {
            return false
        }
        if (config.clickSlotLimit >= 0 && clickSlot >= config.clickSlotLimit) {
            return false
        }
        return true
    }

    /**
     * 从缓存中取出一个最优广告并绑定事件回调。
     */
    fun pollCachedAd(
        position: AdPosition,
        eventCallback: AdEventCallback?
    ): AdController? {
        // Expired ads are dropped first, so an ad is never handed out after its expireTime, and a
        // list holding only stale ads yields null.
        val ads = cache[position]
        if (ads != null && ads.isNotEmpty()) {
            val iterator = ads.iterator()
            while (iterator.hasNext()) {
                val ac = iterator.next()
                if (System.currentTimeMillis() > ac.expireTime) {
                    iterator.remove()
                }
            }
            if (ads.isEmpty()) {
                return null
            }
            if (ads.size > 1) {
                // Ordering is left to SortComparator; whichever ad it places first is removed and
                // returned, so each cached ad is handed out at most once.
                ads.sortWith(SortComparator<AdController>(2))
            }
            val adController = ads.removeAt(0)
            // Click, close, show and paid listeners are replaced on every poll, binding the ad to
            // the caller's eventCallback.
            adController.onClickListener = SplashStepAction(0, eventCallback)
            adController.onCloseListener =
                SplashAdLambda(0, eventCallback, adController)
            adController.onShowListener = SplashStepAction(1, eventCallback)
            adController.onPaidListener =
                AdValueLogger(adController)
            val message = "${position.toString()} 取出使用广告 $adController"
            DebugLog.debug()
            return adController
        }
        return null
    }

    /**
     * 构建广告相关的 Bundle 日志信息。
     */
    fun buildLogBundle(startTime: Long, success: Boolean): Bundle {
        // Integer seconds plus one, so any load under a second reports 1; a start 2500 ms ago
        // gives 2500 / 1000 + 1 = 3.
        val duration = (System.currentTimeMillis() - startTime) / 1000 + 1
        val status = if (success) "success" else "fail"
        // A service that is still stopping counts as "on"; every other state except Connected
        // counts as "off".
        val vpnStatus = when (VpnManager.state) {
            BaseService.State.Connected -> "on"
            BaseService.State.Stopping -> "on"
            else -> "off"
        }
        val bundle = Bundle()
        // A single entry keyed by outcome and VPN state, e.g. "fail_off" -> "3".
        bundle.putString("${status}_$vpnStatus", duration.toString())
        return bundle
    }

    /**
     * 统一处理瀑布流结束后的缓存回填、状态重置和上报。
     */
    fun onWaterfallResult(
        position: AdPosition,
        ad: AdController?,
        code: Int,
        onResult: ((Boolean, Int) -> Unit)?
    ) {
        // A delivered ad is always cached, even when the waterfall is no longer marked as
        // requesting; onResult then stays silent.
        if (ad != null) {
            val list = cache[position] ?: LinkedList<AdController>().also {
                cache[position] = it
            }
            DebugLog.log(
                "newAdLog",
                "${position.toString()} 加入缓存广告 $ad"
            )
            list.add(ad)
            // onResult fires with true only if this position is still in flight, so a late ad
            // after a timeout or a cache hit does not report twice.
            if (position.isRequesting) {
                position.isRequesting = false
                onResult?.invoke(true, code)
            }
        } else if (position.isRequesting) {
            onResult?.invoke(false, code)
        }
        DebugLog.log("newAdLog", "waterfall结束 $code $position")
        // Only 0 is reported as a success and only -5 and -1 as failures; the early exits -2, -3
        // and -4 from loadAd2 send no load event.
        if (code == 0) {
            reportLoadResult(position, true)
        } else if (code == -5 || code == -1) {
            reportLoadResult(position, false)
        }
        // Cleared on every path, which is what lets the next loadAd2 for this position start a new
        // waterfall.
        position.isRequesting = false
    }

    /** The same as loadAd2. */
    fun loadAd(context: Context, position: AdPosition, onResult: ((Boolean, Int) -> Unit)?) =
        loadAd2(context, position, onResult)

    /** Seconds since [startTime] plus one, and whether the load succeeded, e.g. "3_fail". */
    fun formatElapsed(startTime: Long, success: Boolean): String =
        "${(System.currentTimeMillis() - startTime) / 1000 + 1}_${if (success) "success" else "fail"}"

    /**
     * 触发瀑布流广告加载。
     */

    fun loadAd2(
        context: Context,
        position: AdPosition,
        onResult: ((Boolean, Int) -> Unit)?
    ) {
        AccountManager.UserTypeProvider.getInstance()
        val loadMessage = "loadAd ${position} ${position.isRequesting}"
        DebugLog.debug()
        // A second call while one waterfall runs is ignored and its onResult is never invoked.
        if (position.isRequesting) {
            val message = "${position.toString()} is still requesting"
            DebugLog.debug()
            return
        }
        // A cache hit reports success with code 1 and does not touch isRequesting or startTime.
        if (hasCachedAd(position)) {
            val message = "${position.toString()} has cached ads, no need to request"
            DebugLog.debug()
            onResult?.invoke(true, 1)
            return
        }
        // The flag is raised before the config checks, so each early exit must go through
        // onWaterfallResult to lower it again.
        position.isRequesting = true
        // reportLoadResult measures the load time from this stamp.
        position.startTime = System.currentTimeMillis()
        val adConfig: AdConfig? = AdConfigLoader.loadConfig(position)
        if (adConfig == null) {
            val message = "${position.toString()} adConfig is null"
            DebugLog.debug()
            onWaterfallResult(position, null, -2, onResult)
            return
        }
        if (!isWithinLimit(adConfig)) {
            val message = "${position.toString()} ads has been limited"
            DebugLog.debug()
            onWaterfallResult(position, null, -3, onResult)
            return
        }
        if (adConfig.requests.isEmpty()) {
            val message = "${position.toString()} idsList is empty"
            DebugLog.debug()
            onWaterfallResult(position, null, -4, onResult)
            return
        }
        // 未连接（且不处于停止中）时使用 "none"，否则取当前线路信息
        val pair = if (!VpnManager.isConnected() &&
            (VpnManager.state != BaseService.State.Stopping || VpnManager.stopRequested.get())
        ) {
            Pair("none", "none")
        } else {
            Pair(VpnManager.currentProfile()!!.name, VpnManager.currentProfile()!!.address)
        }
        val (serverName, serverAddress) = pair
        // The chosen pair is stored on the position for the whole waterfall.
        position.property = pair
        // requestNextId consumes this list in place with removeAt(0), so after the waterfall the
        // config's requests list is empty.
        val idsList = adConfig.requests
        if (idsList.size > 1) {
            idsList.sortWith(SortComparator<AdRequestInfo>(3))
        }
        requestNextId(context, position, adConfig.requests, onResult)
    }

    /**
     * 依次尝试请求 ID 列表中的广告。
     */
    fun requestNextId(
        context: Context,
        position: AdPosition,
        idsList: ArrayList<AdRequestInfo>,
        onResult: ((Boolean, Int) -> Unit)?
    ) {
        // Continuations that arrive after the waterfall ended, such as a timeout firing after
        // onWaterfallResult, stop here.
        if (!position.isRequesting) {
            return
        }
        val cachedAds = cache[position]
        // If an ad reached the cache by another route, the waterfall ends as a success with code 0
        // without going through onWaterfallResult, so no load event is reported.
        if (cachedAds != null && !cachedAds.isEmpty()) {
            position.isRequesting = false
            onResult?.invoke(true, 0)
            return
        }
        // Every ID has been tried or skipped; code -5 is reported as a failed load.
        if (idsList.isEmpty()) {
            val message = "${position.toString()} all id requests failed"
            DebugLog.debug()
            onWaterfallResult(position, null, -5, onResult)
            return
        }
        val idsLeft = idsList.size
        DebugLog.debug()
        // The head item is removed before it is tried, so each ID is attempted at most once per
        // waterfall, and the timeout and the handler continue from the remaining items.
        val requestItem = idsList.removeAt(0)
        // Disabled items are skipped by recursion, one call per disabled entry, with no timeout
        // started for them.
        if (!requestItem.enabled) {
            val message = "${position.toString()} ${requestItem.placementId} is disable, to request next one"
            DebugLog.debug()
            requestNextId(context, position, idsList, onResult)
            return
        }
        val requestStartTime = System.currentTimeMillis()
        // Both flags are shared between the timeout coroutine and the AdTimeoutHandler built for
        // this request, which also receives the timeout job.
        val isCallbackFired = Ref.BooleanRef()
        isCallbackFired.element = false
        val triggerFallback = Ref.BooleanRef()
        triggerFallback.element = false
        // Runs on the main thread after requestItem.timeout milliseconds; if isCallbackFired is
        // still false by then, it sets triggerFallback and moves on to the next ID, e.g. timeout
        // 5000 means the next ID is requested 5 s later.
        val timeoutJob = GlobalScope.launch(Dispatchers.Main) {
            delay(requestItem.timeout)
            if (!isCallbackFired.element) {
                triggerFallback.element = true
                DebugLog.log(
                    "newAdLog",
                    "${position.toString()} ${requestItem} 超时 ${System.currentTimeMillis() - requestStartTime}"
                )
                requestNextId(context, position, idsList, onResult)
            }
        }
        // For a type other than these two nothing is requested; the timeout job already launched
        // is what later moves on to the next ID.
        when (requestItem.type) {
            "interstitial" -> {
                val message = "${position.toString()} 请求插屏 ${requestItem.placementId}"
                DebugLog.debug()
                val handleInterstitialCallback =
                    AdTimeoutHandler(
                        1,
                        requestStartTime,
                        timeoutJob,
                        position,
                        requestItem,
                        onResult,
                        isCallbackFired,
                        context,
                        idsList,
                        triggerFallback
                    )
                // An unknown platform passes null straight to the same handler that the load
                // listeners use.
                when (requestItem.platform) {
                    "admob" -> {
                        if (admobHelper == null) {
                            admobHelper = AdNativeMarkerOne()
                        }
                        if (admobHelper != null) {
                            val interstitialAd =
                                InterstitialAd(context)
                            interstitialAd.setAdUnitId(requestItem.placementId)
                            val admobRequestBuilder = AdRequest.Builder()
                            val interstitial =
                                AdMobInterstitial(position, requestItem.slot)
                            interstitial.placementId = requestItem.placementId
                            // The loaded callback receives the wrapper, the SDK object, the
                            // request item and the shared handler; failures go through
                            // ForwardingCallback to that same handler.
                            interstitial.onLoadedListener =
                                AdLoadCallback(
                                    0,
                                    interstitial,
                                    interstitialAd,
                                    requestItem,
                                    handleInterstitialCallback
                                )
                            interstitial.onFailListener =
                                ForwardingCallback(
                                    3,
                                    handleInterstitialCallback
                                )
                            // The listener is attached after loadAd is called, unlike the Facebook
                            // paths, which attach it before loading.
                            interstitialAd.loadAd(admobRequestBuilder.build())
                            interstitialAd.setAdListener(interstitial.listener)
                            return
                        }
                        return
                    }

                    "fb" -> {
                        if (facebookHelper == null) {
                            facebookHelper = AdNativeMarkerTwo()
                        }
                        if (facebookHelper != null) {
                            val fbInterstitialAd =
                                FacebookAdInterstitial(
                                    context,
                                    requestItem.placementId
                                )
                            val fbInterstitial =
                                FacebookInterstitial(position, requestItem.slot)
                            // Same wiring as the AdMob interstitial, but the Facebook SDK object
                            // is built with the placement ID directly and loadAd takes no request.
                            fbInterstitial.onLoadedListener =
                                AdLoadCallback(
                                    1,
                                    fbInterstitial,
                                    fbInterstitialAd,
                                    requestItem,
                                    handleInterstitialCallback
                                )
                            fbInterstitial.onFailListener =
                                ForwardingCallback(
                                    5,
                                    handleInterstitialCallback
                                )
                            fbInterstitialAd.setAdListener(fbInterstitial.listener)
                            fbInterstitialAd.loadAd()
                            return
                        }
                        return
                    }

                    else -> {
                        handleInterstitialCallback(null)
                        return
                    }
                }
            }

            "native" -> {
                val message = "${position.toString()} 请求原生 ${requestItem.placementId}"
                DebugLog.debug()
                val handleNativeCallback =
                    AdTimeoutHandler(
                        0,
                        requestStartTime,
                        timeoutJob,
                        position,
                        requestItem,
                        onResult,
                        isCallbackFired,
                        context,
                        idsList,
                        triggerFallback
                    )
                when (requestItem.platform) {
                    "admob" -> {
                        if (admobHelper == null) {
                            admobHelper = AdNativeMarkerOne()
                        }
                        if (admobHelper != null) {
                            // The native wrapper gets only a fail listener; success arrives
                            // through UnifiedAdLoadedListener, which is given the wrapper, request
                            // item and handler.
                            val nativeAd = AdMobNativeAd(position, requestItem.slot)
                            nativeAd.placementId = requestItem.placementId
                            nativeAd.onFailListener = ForwardingCallback(
                                4,
                                handleNativeCallback
                            )
                            // The wrapper's adListener is attached to the loader, so loader-level
                            // events reach nativeAd.
                            val adLoaderBuilder: AdLoader.Builder =
                                AdLoader.Builder(context, requestItem.placementId)
                                    .forUnifiedNativeAd(
                                        UnifiedAdLoadedListener(
                                            nativeAd,
                                            requestItem,
                                            handleNativeCallback
                                        )
                                    )
                                    .withAdListener(nativeAd.adListener)
                                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                            val admobRequestBuilder = AdRequest.Builder()
                            adLoaderBuilder.build().loadAd(admobRequestBuilder.build())
                            return
                        }
                        return
                    }

                    "fb" -> {
                        if (facebookHelper == null) {
                            facebookHelper = AdNativeMarkerTwo()
                        }
                        if (facebookHelper != null) {
                            val fbNativeAd = FacebookAdNative(context, requestItem.placementId)
                            val fbNative = FacebookNativeAd(position, requestItem.slot)
                            // The SDK native ad is passed as its base type to the loaded callback.
                            fbNative.onLoadedListener = AdLoadCallback(
                                2,
                                fbNative,
                                (fbNativeAd as FacebookAdBase),
                                requestItem,
                                handleNativeCallback
                            )
                            fbNative.onFailListener = ForwardingCallback(
                                6,
                                handleNativeCallback
                            )
                            fbNativeAd.setAdListener(fbNative.listener)
                            fbNativeAd.loadAd()
                            return
                        }
                        return
                    }

                    else -> {
                        handleNativeCallback(null)
                        return
                    }
                }
            }

            else -> {
                return
            }
        }
    }

    /**
     * 上报广告位加载结果（成功/失败及耗时）。
     */
    fun reportLoadResult(position: AdPosition, success: Boolean) {
        // POSITION_TIP is logged as "adload_dialog"; POSITION_HOME and any other position fall
        // into "unknown".
        val eventName = when (position) {
            AdPosition.POSITION_LOADING -> "adload_loading"
            AdPosition.POSITION_CONNECT -> "adload_connect"
            AdPosition.POSITION_MAINBACK -> "adload_mainback"
            AdPosition.POSITION_RESULT -> "adload_result"
            AdPosition.POSITION_TIP -> "adload_dialog"
            else -> "unknown"
        }
        // The duration runs from the startTime set in loadAd2, so a cache hit, which sets no new
        // stamp, would measure from the previous waterfall.
        val bundle = buildLogBundle(position.startTime, success)
        AnalyticsManager.getInstance().logEventWithBundle(eventName, bundle)
    }
}

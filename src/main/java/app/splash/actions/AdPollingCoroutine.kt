/*
 * Checks the result-screen native ad cache once a second and hands a found ad to
 * ResultAdBinder.bindAd. Polling ends once an ad is found or the position stops requesting.
 */
package app.splash.actions

import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase
import kotlinx.coroutines.delay
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class AdPollingCoroutine(
    private val activity: ResultAdBinder
) {
    suspend fun run() {
        // Polls until an ad is taken or the position stops requesting
        var polling = true
        while (polling) {
            // The first check runs one second after start, and finding a cached ad ends polling
            // even if the poll returns null.
            delay(1000L)
            if (AdWaterfall.instance.hasCachedAd(AdPosition.RESULT_NATIVE_AD)) {
                val ad = AdWaterfall.instance.pollCachedAd(AdPosition.RESULT_NATIVE_AD, null)
                if (ad != null) activity.bindAd(ad as NativeAdBase)
                polling = false
            } else {
                if (!AdPosition.RESULT_NATIVE_AD.isRequesting()) {
                    polling = false
                }
            }
        }
    }
}

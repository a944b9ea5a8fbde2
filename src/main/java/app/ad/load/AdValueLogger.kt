/*
 * Handles a paid-event callback for an ad by building an LtvUploadJob and running it on the IO
 * dispatcher. The AdController supplies the id, position, ad type, click and show times, debug
 * mode and source name. The AdValue supplies precision, revenue in micros and currency, and the
 * second argument becomes the ad source id. A null source id becomes an empty string.
 */
package app.ad.load

import app.ad.nativead.AdController
import app.ad.nativead.AdMobInterstitial
import app.ad.nativead.AdMobNativeAd
import app.upload.LtvUploadJob
import com.google.android.gms.ads.AdValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class AdValueLogger(
    private val adHolder: AdController
) : ((AdValue, String?) -> Unit) {
    override fun invoke(adValue: AdValue, id: String?) {
        val adPlacementId = adHolder.adId

        // Positions other than the six listed map to an empty string.
        val adPosition = when (adHolder.adPosition) {
            AdPosition.POSLoadingAd -> "LoadingAd"
            AdPosition.POSConnectAd -> "ConnectAd"
            AdPosition.POSMainBackAd -> "MainBackAd"
            AdPosition.POSResultNative -> "ResultNative"
            AdPosition.POSDialogNative -> "DialogNative"
            AdPosition.POSHomeNative -> "HomeNative"

            else -> ""
        }

        // Controllers that are neither AdMobNativeAd nor AdMobInterstitial get an empty type.
        val adType = if (adHolder is AdMobNativeAd) {
            "native"
        } else if (adHolder is AdMobInterstitial) {
            "interstitial"
        } else {
            ""
        }

        val clickedTime = adHolder.getClickedTime()
        // Shown 1200 with clicked 1500 gives false. Shown 1500 with clicked 1500 gives true.
        val validClick = if (clickedTime == 0L) {
            // no click

            true
        } else {
            val shownTime = adHolder.getShownTime()
            // not shown, or shown before the click: not valid

            shownTime != 0L && shownTime >= clickedTime
        }

        val upload = LtvUploadJob(
            placementId = adPlacementId,
            position = adPosition,
            adType = adType,
            valid = validClick,
            precision = adValue.precisionType,
            microsRevenue = adValue.valueMicros,
            currency = adValue.currencyCode,
            adSourceId = id.orEmpty(),
            publisherAppId = adHolder.getDebugMode(),
            dependentAdUnitId = adHolder.getSourceName()
        )

        // The job is launched in GlobalScope, so invoke returns at once and the upload is not tied
        // to any caller's scope.
        GlobalScope.launch(Dispatchers.IO) { upload.run() }
    }
}

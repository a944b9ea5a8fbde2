package app.ad.nativead

import com.google.android.gms.ads.AdListener

/**
 * Only holds a reference to the ad. No callbacks are overridden, so AdListener's defaults apply.
 */
class AdMobListener(var ad : AdMobNativeAd? = null) : AdListener()

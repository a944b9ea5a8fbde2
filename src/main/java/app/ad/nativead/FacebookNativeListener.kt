package app.ad.nativead

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener

/**
 * Every callback is empty, so load, impression, click and error events have no effect here.
 */
class FacebookNativeListener(var ad : FacebookNativeAd? = null) : NativeAdListener {

    override fun onAdLoaded(ad: Ad?) {
    }

    override fun onLoggingImpression(ad: Ad?) {

    }

    override fun onMediaDownloaded(ad: Ad?) {
    }

    override fun onAdClicked(ad: Ad?) {
    }

    override fun onError(ad: Ad?, adError: AdError?) {
    }
}

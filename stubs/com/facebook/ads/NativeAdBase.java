/* Stand-in for the Facebook Audience Network SDK (5.x API), which no registry here serves. Only the members the
 * app calls. A load completes on the main looper with a placeholder ad; a placement id that is not of the form
 * "<digits>_<digits>" fails with error 1001. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native ad with a placeholder headline, body and call to action once loaded. */
public abstract class NativeAdBase implements Ad {
    final Context context;
    private final String placementId;
    NativeAdListener listener;
    boolean loaded;
    boolean destroyed;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public String getAdHeadline() { return loaded ? "Sample ad headline" : null; }
    public String getAdBodyText() { return loaded ? "Sample ad body text" : null; }
    public String getAdCallToAction() { return loaded ? "Open" : null; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (!AdError.isValidPlacement(placementId)) {
                if (listener != null) listener.onError(this, AdError.noFill());
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
                listener.onMediaDownloaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

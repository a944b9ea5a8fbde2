/* Stand-in for the Facebook Audience Network SDK (5.x API), which no registry here serves. Only the members the
 * app calls. A load completes on the main looper with a placeholder ad; a placement id that is not of the form
 * "<digits>_<digits>" fails with error 1001. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Show fires displayed and impression, then dismissed on the next main-looper turn. */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }

    public boolean isAdLoaded() { return loaded; }

    public void loadAd() {
        handler.post(() -> {
            if (!AdError.isValidPlacement(placementId)) {
                if (listener != null) listener.onError(this, AdError.noFill());
                return;
            }
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}

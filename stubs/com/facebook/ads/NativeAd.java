/* Stand-in for the Facebook Audience Network SDK (5.x API), which no registry here serves. Only the members the
 * app calls. A load completes on the main looper with a placeholder ad; a placement id that is not of the form
 * "<digits>_<digits>" fails with error 1001. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

/** registerViewForInteraction logs the impression once and makes the given views report clicks. */
public class NativeAd extends NativeAdBase {
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) { this.listener = listener; }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView) {
        registerViewForInteraction(view, mediaView, iconView, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickViews) {
        if (!loaded || destroyed) return;
        if (mediaView != null) mediaView.setBackgroundColor(0xFF90CAF9);
        if (iconView != null) iconView.setBackgroundColor(0xFF1E88E5);
        for (View v : clickViews) {
            v.setOnClickListener(clicked -> {
                if (listener != null && !destroyed) listener.onAdClicked(this);
            });
        }
        if (!impressionLogged) {
            impressionLogged = true;
            if (listener != null) listener.onLoggingImpression(this);
        }
    }
}

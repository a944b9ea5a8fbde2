/* Stand-in for the Google Mobile Ads SDK (AdMob, old formats API), which no registry here serves.
 * Only the members the app calls; the native ad carries a placeholder headline, body, call to action and icon. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Like the SDK's view it keeps an overlay of its own as its last child: views added later go before it.
 * setNativeAd records the ad's impression; a click on an asset view records a click.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private final FrameLayout overlay;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        this(context, null);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlay = new FrameLayout(context);
        super.addView(overlay, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int last = getChildCount() - 1;
        if (overlay != null && child != overlay && (index < 0 || index > last)) {
            index = last;
        }
        super.addView(child, index, params);
    }

    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View v) { headlineView = track(v); }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View v) { bodyView = track(v); }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View v) { callToActionView = track(v); }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = track(v); }
    public MediaView getMediaView() { return mediaView; }
    public void setMediaView(MediaView v) { mediaView = track(v); }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        for (View v : new View[] {headlineView, bodyView, callToActionView, iconView, mediaView}) {
            track(v);
        }
        if (ad != null) ad.recordImpression();
    }

    private <T extends View> T track(T v) {
        if (v != null) {
            v.setOnClickListener(clicked -> {
                if (nativeAd != null) nativeAd.recordClick();
            });
        }
        return v;
    }
}

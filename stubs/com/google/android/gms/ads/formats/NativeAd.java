/* Stand-in for the Google Mobile Ads SDK (AdMob, old formats API), which no registry here serves.
 * Only the members the app calls; the native ad carries a placeholder headline, body, call to action and icon. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}

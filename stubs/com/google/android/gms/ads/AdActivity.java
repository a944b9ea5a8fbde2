/* Stand-in for the Google Mobile Ads SDK (AdMob, old InterstitialAd/formats API), which no registry here serves.
 * Only the members the app calls. A load completes on the main looper with a placeholder ad; an ad unit id
 * that is not of the form "ca-app-pub-..." fails with ERROR_CODE_INVALID_REQUEST (1). */
package com.google.android.gms.ads;

import android.app.Activity;

/** The SDK's full-screen ad activity; the app only tests for it with instanceof. */
public class AdActivity extends Activity { }

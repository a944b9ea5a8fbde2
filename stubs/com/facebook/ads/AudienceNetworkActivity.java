/* Stand-in for the Facebook Audience Network SDK (5.x API), which no registry here serves. Only the members the
 * app calls. A load completes on the main looper with a placeholder ad; a placement id that is not of the form
 * "<digits>_<digits>" fails with error 1001. */
package com.facebook.ads;

import android.app.Activity;

/** The SDK's full-screen ad activity; the app only tests for it with instanceof. */
public class AudienceNetworkActivity extends Activity { }

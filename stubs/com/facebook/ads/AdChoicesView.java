/* Stand-in for the Facebook Audience Network SDK (5.x API), which no registry here serves. Only the members the
 * app calls. A load completes on the main looper with a placeholder ad; a placement id that is not of the form
 * "<digits>_<digits>" fails with error 1001. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A small "AdChoices" label for the ad. */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        label.setTextSize(10f);
        addView(label);
    }
}

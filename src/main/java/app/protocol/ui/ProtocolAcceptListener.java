/*
 * Accept button handler for the protocol screen: it hides the activity's adView and reports true
 * to the callback.
 */
package app.protocol.ui;

import android.view.View;

import tools.soldelor.proxy.free.slide.ProtocolActivity;

import kotlin.jvm.functions.Function1;

public final class ProtocolAcceptListener implements View.OnClickListener {
    public final ProtocolActivity activity;
    public final Function1 callback;

    public ProtocolAcceptListener(ProtocolActivity activity, Function1 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        View content = activity.adView;
        if (content != null) {
            content.setVisibility(View.GONE);
            callback.invoke(true);
        } else {
            // A null adView throws NullPointerException before the callback runs, so no answer is
            // reported.
            throw null;
        }
    }
}

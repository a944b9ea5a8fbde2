/*
 * Click handler that closes the web view screen by finishing its activity, whichever view was
 * clicked.
 */
package app.protocol.ui;

import android.view.View;

import tools.soldelor.proxy.free.slide.WebViewActivity;

public final class WebViewCloseListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.finish();
    }
}

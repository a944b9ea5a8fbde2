/*
 * Chrome client that mirrors page-load progress onto the web view screen's progress bar, which it
 * fetches on each call through WebViewActivity.getProgressBar.
 */
package app.protocol.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.jetbrains.annotations.Nullable;

import tools.soldelor.proxy.free.slide.WebViewActivity;

public final class WebViewProgressClient extends WebChromeClient {
    public final WebViewActivity activity;

    public WebViewProgressClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(@Nullable WebView view, final int newProgress) {

        // 100 means loaded, so the bar is hidden; 40, for example, shows the bar at 40.
        if (newProgress == 100) {
            WebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
        } else {
            WebViewActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            WebViewActivity.getProgressBar(activity).setProgress(newProgress);
        }

    }
}

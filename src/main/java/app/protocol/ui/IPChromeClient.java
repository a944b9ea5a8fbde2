/*
 * Chrome client for the IP screen's WebView that handles geolocation prompts and drives the
 * loading bar. Below API 23 it grants the origin location access at once. Otherwise it requests
 * fine location and stores the origin and callback in the activity's geoOrigin and geoCallback
 * fields. Progress updates show or hide the webview_loading_bar.
 */
package app.protocol.ui;

import android.os.Build;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import org.jetbrains.annotations.Nullable;


import tools.soldelor.proxy.free.slide.IPActivity;

import unlimited.securevpn.freevpn.R;

/**
 * The type Ip chrome client.
 */
public final class IPChromeClient extends WebChromeClient {
    public final IPActivity activity;

    /**
     * Instantiates a new Ip chrome client.
     *
     * @param activity the activity
     */
    public IPChromeClient(IPActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(@Nullable String origin, @Nullable GeolocationPermissions.Callback callback) {
        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                // The arguments are the origin, allow access and do not retain the choice.
                callback.invoke(origin, true, false);
            }
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            IPActivity target = activity;
            // The request uses the activity's permissionRequestCode. When a rationale should be
            // shown this branch is skipped, so the callback is not invoked here.
            ActivityCompat.requestPermissions(target, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, target.permissionRequestCode);
            activity.geoOrigin = origin;
            activity.geoCallback = callback;
        }
    }

    @Override
    public void onProgressChanged(@Nullable WebView view, int newProgress) {
        // At 100 the page has loaded and the bar is hidden; a lower value, such as 40, shows the
        // bar at that progress.
        if (newProgress == 100) {
            ContentLoadingProgressBar webviewLoadingBar = (ContentLoadingProgressBar) activity.findCachedView(R.id.webview_loading_bar);
            webviewLoadingBar.setVisibility(View.GONE);
        } else {
            ContentLoadingProgressBar webviewLoadingBar = (ContentLoadingProgressBar) activity.findCachedView(R.id.webview_loading_bar);
            webviewLoadingBar.setVisibility(View.VISIBLE);
            webviewLoadingBar = (ContentLoadingProgressBar) activity.findCachedView(R.id.webview_loading_bar);
            webviewLoadingBar.setProgress(newProgress);
        }
    }
}

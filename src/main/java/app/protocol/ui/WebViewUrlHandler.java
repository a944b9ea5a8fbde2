/*
 * Intercepts WebView navigation to any URL containing "localapi" and treats it as a command from
 * the page instead of loading it. The query string is split into key=value pairs, and the action
 * value decides which result intent is set on the activity. The activity is then finished in every
 * case, even when parsing fails. All other URLs get the default WebViewClient handling.
 */
package app.protocol.ui;

import android.content.Intent;
import android.util.ArrayMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

import tools.soldelor.proxy.free.connect.StatisticFilter;
import tools.soldelor.proxy.free.slide.WebViewActivity;

public final class WebViewUrlHandler extends WebViewClient {
    public final WebViewActivity activity;

    public WebViewUrlHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
        if (url != null && url.contains("localapi")) {
            WebViewActivity target = activity;
            int operation = WebViewActivity.operation;
            Objects.requireNonNull(target);

            try {
                // query part after '?' as key=value pairs separated by '&'
                String reference = url.substring(url.indexOf("?") + 1, url.length());
                // With no '?', indexOf returns -1, so the whole URL is used as the query.
                Iterable pairs = Arrays.asList(reference.split("&", -1));
                ArrayMap<String, String> params = new ArrayMap<>(10);
                for (String pair : (Iterable<String>) pairs) {
                    List keyValue = Arrays.asList(pair.split("=", -1));
                    // A pair with no '=' yields one element, so get(1) throws and the catch block
                    // leads straight to finishing. A repeated key keeps its last value.
                    params.put((String) keyValue.get(0), (String) keyValue.get(1));
                }

                String action = params.get("action");
                if (action != null) {
                    // The hash picks the branch and equals confirms it; any other action sets no
                    // result, and the activity only finishes.
                    switch (action.hashCode()) {
                        case -775651618:
                            if (action.equals("connection")) {
                                String countryCode = params.get("country_code");
                                String city = params.get("city");
                                String ssType = params.get("ss_type");
                                String uuid = params.get("uuid");
                                String isSpecial = params.get("is_special");
                                String imgSrc = params.get("img_src");
                                String server;
                                // Dashes in the city become spaces, so new-york gives new york.
                                if (city != null) {
                                    server = city.replace("-", " ");
                                } else {
                                    server = null;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("key_server", server);
                                intent.putExtra("key_country_code", countryCode);
                                intent.putExtra("key_location_id", uuid);
                                intent.putExtra("key_type", ssType);
                                // Only the exact string true marks the city as special; a missing
                                // value counts as false.
                                intent.putExtra("key_city_special", Objects.equals(isSpecial, "true"));
                                intent.putExtra("key_special_flag", imgSrc);
                                intent.putExtra("key_web_tag", target.pageTitle);
                                StatisticFilter.Companion.log("action", "select to connect " + server + " from web");
                                // Result code 1 returns the chosen server, country, location id
                                // and type, together with the page title.
                                target.setResult(1, intent);
                            }
                            break;
                        case 973050677:
                            if (action.equals("kill_switch")) {
                                Intent intent = new Intent();
                                intent.putExtra("key_type", "kill_switch");
                                intent.putExtra("key_web_tag", target.pageTitle);
                                // Result code 5 reports a kill_switch request together with the
                                // page title.
                                target.setResult(5, intent);
                            }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This runs after success or after any exception, so the screen closes once a
                // localapi URL has been seen.
                target.finish();
            }

            // Returning true tells the WebView not to load the URL itself.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}

/*
 * Fills the IP details screen of an IPActivity once a lookup has finished. It hides the loading
 * overlay, points the web view at a map of the location, and writes the IP, latitude, longitude,
 * provider, region, city and country rows. The kind selects which callback owns the activity and
 * how the five payload fields are read. Kinds 0 and 1 take separate latitude and longitude plus a
 * JSON object and differ only in the provider row; kind 2 takes one combined location string and a
 * country code. It must run on the main thread because it changes views.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import app.protocol.ui.IpLookupCallback;
import app.protocol.ui.IpLookupFallbackCallback;
import app.protocol.ui.LocationLookupCallback;
import app.splash.ServerConfig;
import tools.soldelor.proxy.free.slide.IPActivity;

import unlimited.securevpn.freevpn.R;

public final class IpInfoUpdater implements Runnable {
    public final int kind;
    /**
     * Not an activity itself but the callback object whose activity field is the IPActivity to
     * update; its type depends on kind.
     */
    public final Object activity;
    /**
     * For kinds 0 and 1 this is the latitude; for kind 2 it is the whole combined location string.
     */
    public final Object lat;
    /**
     * For kinds 0 and 1 this is the longitude; for kind 2 it is the IP address.
     */
    public final Object lng;
    /**
     * For kinds 0 and 1 this is the IP address; for kind 2 it is the country code, which is also
     * shown beside the IP.
     */
    public final Object ip;
    /**
     * Lookup result JSON; optString returns an empty string for a missing key, so absent fields
     * show as empty rows instead of failing.
     */
    public final Object json;

    public IpInfoUpdater(final int kind, final Object activity, final Object lat, final Object lng, final Object ip, final Object json) {
        this.kind = kind;
        this.activity = activity;
        this.lat = lat;
        this.lng = lng;
        this.ip = ip;
        this.json = json;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        if (kind == 0) {
            final RelativeLayout layout = (RelativeLayout)((IpLookupCallback)this.activity).activity.findCachedView(R.id.layout_loading);
            // 8 is View.GONE, so the loading overlay stops taking space as soon as results arrive.
            layout.setVisibility(8);
            // The map URL is the activity's prefix followed by latitude, a comma and longitude;
            // for example "48.85" and "2.35" give the prefix plus "48.85,2.35".
            final String mapUrl = ((IpLookupCallback)this.activity).activity.mapUrlPrefix + (String)this.lat + "," + (String)this.lng;
            ((WebView)((IpLookupCallback)this.activity).activity.findCachedView(R.id.id_webview)).loadUrl(mapUrl);
            final IPActivity activity = ((IpLookupCallback)this.activity).activity;
            final String currentIp = (String)this.ip;
            final String optString = ((JSONObject)this.json).optString("anyhow");
            activity.setInfoRow(R.id.item_ip, currentIp, optString);
            final IPActivity activity2 = ((IpLookupCallback)this.activity).activity;
            final String loc = (String)this.lat;
            IPActivity.setInfoRowDefault(activity2, R.id.item_lat, loc, null, 4);
            final IPActivity activity3 = ((IpLookupCallback)this.activity).activity;
            final String loc2 = (String)this.lng;
            IPActivity.setInfoRowDefault(activity3, R.id.item_lng, loc2, null, 4);
            final IPActivity activity4 = ((IpLookupCallback)this.activity).activity;
            final String appName = activity4.getString(R.string.app_name);
            // Kind 0 shows the app's own name as the provider, with an empty second value.
            activity4.setInfoRow(R.id.item_provider, appName, "");
            final IPActivity activity5 = ((IpLookupCallback)this.activity).activity;
            final String optString2 = ((JSONObject)this.json).optString("region");
            IPActivity.setInfoRowDefault(activity5, R.id.item_region, optString2, null, 4);
            final IPActivity activity6 = ((IpLookupCallback)this.activity).activity;
            final String optString3 = ((JSONObject)this.json).optString("city");
            IPActivity.setInfoRowDefault(activity6, R.id.item_city, optString3, null, 4);
            final IPActivity activity7 = ((IpLookupCallback)this.activity).activity;
            final String optString4 = ((JSONObject)this.json).optString("country");
            IPActivity.setInfoRowDefault(activity7, R.id.item_country, optString4, null, 4);
            return;
        }
        // Any kind other than 0, 1 or 2 throws a NullPointerException.
        if (kind != 1) {
            if (kind != 2) {
                throw null;
            }
            // Kind 2 loads the map from the combined location string as it stands, with no
            // separate latitude and longitude.
            final RelativeLayout layout2 = (RelativeLayout)((LocationLookupCallback)this.activity).activity.findCachedView(R.id.layout_loading);
            layout2.setVisibility(8);
            ((WebView)((LocationLookupCallback)this.activity).activity.findCachedView(R.id.id_webview)).loadUrl(((LocationLookupCallback)this.activity).activity.mapUrlPrefix + (String)this.lat);
            final IPActivity activity8 = ((LocationLookupCallback)this.activity).activity;
            final String currentIp2 = (String)this.lng;
            final String country = (String)this.ip;
            activity8.setInfoRow(R.id.item_ip, currentIp2, country);
            final String loc3 = (String)this.lat;
            // "loc" holds "lat,lng"
            if (loc3.length() > 0) {
                // Splitting "48.85,2.35" gives two parts and sets both rows. An empty string or
                // one without a comma leaves the latitude and longitude rows unchanged. So does
                // "48.85,", because split drops trailing empty strings and leaves one part.
                if (loc3.contains(",")) {
                    final List parts = Arrays.asList(loc3.split(","));
                    if (parts.size() > 1) {
                        IPActivity.setInfoRowDefault(((LocationLookupCallback)this.activity).activity, R.id.item_lat, (String)parts.get(0), null, 4);
                        IPActivity.setInfoRowDefault(((LocationLookupCallback)this.activity).activity, R.id.item_lng, (String)parts.get(1), null, 4);
                    }
                }
            }
            // Kind 2 takes the provider name from the shared ServerConfig resolver instead of the
            // app name.
            IPActivity.setInfoRowDefault(((LocationLookupCallback)this.activity).activity, R.id.item_provider, ServerConfig.countryNameResolver.getProviderName(), null, 4);
            final IPActivity activity9 = ((LocationLookupCallback)this.activity).activity;
            final String optString5 = ((JSONObject)this.json).optString("region");
            IPActivity.setInfoRowDefault(activity9, R.id.item_region, optString5, null, 4);
            final IPActivity activity10 = ((LocationLookupCallback)this.activity).activity;
            final String optString6 = ((JSONObject)this.json).optString("city");
            IPActivity.setInfoRowDefault(activity10, R.id.item_city, optString6, null, 4);
            final IPActivity activity11 = ((LocationLookupCallback)this.activity).activity;
            final String countryCode = (String)this.ip;
            // The country row shows a name resolved from the country code, not the JSON country
            // field that kinds 0 and 1 use.
            activity11.setInfoRow(R.id.item_country, ServerConfig.countryNameResolver.getCountryName(activity11, countryCode), "");
        }
        else {
            final RelativeLayout layout3 = (RelativeLayout)((IpLookupFallbackCallback)this.activity).activity.findCachedView(R.id.layout_loading);
            layout3.setVisibility(8);
            ((WebView)((IpLookupFallbackCallback)this.activity).activity.findCachedView(R.id.id_webview)).loadUrl(((IpLookupFallbackCallback)this.activity).activity.mapUrlPrefix + (String)this.lat + "," + (String)this.lng);
            final IPActivity activity12 = ((IpLookupFallbackCallback)this.activity).activity;
            final String currentIp3 = (String)this.ip;
            final String optString7 = ((JSONObject)this.json).optString("anyhow");
            activity12.setInfoRow(R.id.item_ip, currentIp3, optString7);
            final IPActivity activity13 = ((IpLookupFallbackCallback)this.activity).activity;
            final String loc4 = (String)this.lat;
            IPActivity.setInfoRowDefault(activity13, R.id.item_lat, loc4, null, 4);
            final IPActivity activity14 = ((IpLookupFallbackCallback)this.activity).activity;
            final String loc5 = (String)this.lng;
            IPActivity.setInfoRowDefault(activity14, R.id.item_lng, loc5, null, 4);
            // This fallback path differs from kind 0 only here, where it shows the resolver's
            // alternate provider name.
            IPActivity.setInfoRowDefault(((IpLookupFallbackCallback)this.activity).activity, R.id.item_provider, ServerConfig.countryNameResolver.getAlternateProviderName(), null, 4);
            final IPActivity activity15 = ((IpLookupFallbackCallback)this.activity).activity;
            final String optString8 = ((JSONObject)this.json).optString("region");
            IPActivity.setInfoRowDefault(activity15, R.id.item_region, optString8, null, 4);
            final IPActivity activity16 = ((IpLookupFallbackCallback)this.activity).activity;
            final String optString9 = ((JSONObject)this.json).optString("city");
            IPActivity.setInfoRowDefault(activity16, R.id.item_city, optString9, null, 4);
            final IPActivity activity17 = ((IpLookupFallbackCallback)this.activity).activity;
            final String optString10 = ((JSONObject)this.json).optString("country");
            IPActivity.setInfoRowDefault(activity17, R.id.item_country, optString10, null, 4);
        }
    }
}

/*
 * Wraps FirebaseRemoteConfig as a lazily created shared instance and loads its in-app defaults
 * from the remote_config_defaults XML resource. The constructor walks the XML as a small state
 * machine, collecting each entry's key and value text into a map. It checks that the map converts
 * to JSON and then hands it to setDefaultsAsync. getWallpaperConfig reads one string parameter
 * from the resulting config.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.matrix.framework.DarkmagicApplication;
import kotlin.LazyKt;


import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unlimited.securevpn.freevpn.R;

public final class RemoteConfigLoader {

    public static final RemoteConfigHelperCompanion Companion = new RemoteConfigHelperCompanion();

    @NotNull
    public static final Lazy configLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, RemoteConfigHelperFactory.Companion.getInstance());

    public FirebaseRemoteConfig remoteConfig;

    public RemoteConfigLoader() {
        this(null);
    }

    @NotNull
    public static RemoteConfigLoader getInstance() {
        // Casts whatever the lazy initializer produced, so that initializer must yield a
        // RemoteConfigLoader.
        return (RemoteConfigLoader) configLazy.getValue();
    }

    public RemoteConfigLoader(DefaultConstructorMarker marker) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        this.remoteConfig = remoteConfig;

        final Context mContext = DarkmagicApplication.getContext();
        final HashMap<String, Object> defaultConfigsMap = new HashMap<>();

        // load the defaults from the xml
        try {
            final Resources resources = mContext.getResources();
            // Without resources the map stays empty, and an empty defaults map is still applied
            // below.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                final XmlResourceParser xmlParser = resources.getXml(R.xml.remote_config_defaults);
                String currentTag = null;
                String currentKey = null;
                String currentValue = null;

                // Example: an entry holding key a and value b becomes the map pair a to b,
                // committed only when the entry's end tag arrives. Every end tag clears
                // currentTag, so text that follows a closing tag is skipped.
                for (int xmlEventType = xmlParser.getEventType(); xmlEventType != XmlPullParser.END_DOCUMENT; xmlEventType = xmlParser.next()) {
                    if (xmlEventType == XmlPullParser.START_TAG) {
                        currentTag = xmlParser.getName();
                    } else if (xmlEventType == XmlPullParser.END_TAG) {
                        // A missing key or value drops the entry with a warning. Both are reset so
                        // one entry's text never carries into the next, and a repeated key
                        // overwrites the earlier value.
                        if (xmlParser.getName().equals("entry")) {
                            if (currentKey != null && currentValue != null) {
                                defaultConfigsMap.put(currentKey, currentValue);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }

                            currentKey = null;
                            currentValue = null;
                        }
                        currentTag = null;
                    } else if (xmlEventType == XmlPullParser.TEXT && currentTag != null) {
                        // 0 = key tag, 1 = value tag, -1 = anything else
                        int tagType = -1;
                        // Each hash case is confirmed with equals, so only tags named exactly key
                        // or value are captured; text inside any other open tag is logged and
                        // dropped.
                        switch (currentTag.hashCode()) {
                            case 106079:
                                if (currentTag.equals("key")) {
                                    tagType = 0;
                                }
                                break;
                            case 111972721:
                                if (currentTag.equals("value")) {
                                    tagType = 1;
                                }
                                break;
                        }

                        switch (tagType) {
                            case 0:
                                currentKey = xmlParser.getText();
                                break;
                            case 1:
                                currentValue = xmlParser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error stops the walk, but entries already collected stay in the map and are
            // still applied.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        try {
            // Round-trips the map through JSON as a check; on failure the constructor returns
            // without setting any defaults.
            JSONObject json = new JSONObject(defaultConfigsMap);
            new JSONObject(json.toString());
        } catch (JSONException jsonException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", jsonException);
            Tasks.forResult(null);
            return;
        }

        remoteConfig.setDefaultsAsync(defaultConfigsMap);
    }

    @NotNull
    public final String getWallpaperConfig() {
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;

        String key = "wallpaper_config";
        // A null result is logged and replaced by an empty string, so callers always receive a
        // non-null value.
        String found = remoteConfig.getString(key);
        String value;
        if (found != null) {
            value = found;
        } else {
            found = null;
            if (found != null) {
                value = found;
            } else {
                Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", "String", key));
                value = "";
            }
        }

        return value;
    }
}

package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (not served): events and user properties are recorded in memory
 * and logged, so the app's analytics calls run and can be read back.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<Bundle> params = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle bundle) {
        events.add(name);
        params.add(bundle);
        Log.i("FirebaseAnalytics", "event " + name + " " + bundle);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    /** The names of the events logged so far, oldest first. */
    public List<String> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The parameters logged with each event, in the same order. */
    public List<Bundle> getLoggedParams() {
        synchronized (params) {
            return new ArrayList<>(params);
        }
    }

    public String getUserProperty(String name) {
        return userProperties.get(name);
    }
}

package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in (not served): reads the notification fields a message bundle carries under
 * "gcm.n.*" keys ("gcm.n.title", "gcm.n.body"); "gcm.n.e" = "1" marks a notification message.
 */
public final class NotificationParams {

    private final Bundle bundle;

    public NotificationParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || bundle.getString("gcm.n.title") != null
                || bundle.getString("gcm.n.body") != null;
    }

    public String getString(String key) {
        return bundle.getString("gcm.n." + key);
    }
}

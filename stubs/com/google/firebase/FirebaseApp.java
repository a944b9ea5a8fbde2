package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for FirebaseApp (Firebase is not served here): holds the application context so the
 * other stand-ins (Auth, Firestore, Messaging, Remote Config) have one app to belong to.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    /** The app's name (auth/reauth reads it); the one app here is the default app. */
    public final String e_2 = "[DEFAULT]";

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    /** Checks that the app is still usable (auth/reauth calls it); the one app here always is. */
    public void a() {
    }

    public Context getApplicationContext() {
        return context;
    }
}

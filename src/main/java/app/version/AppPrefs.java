/*
 * Wraps one private SharedPreferences file, named by the subclass, with typed getters and setters.
 * The constructor opens the file through the application context, so every instance with the same
 * name shares one store. The static helpers that take a mask forward default-argument calls to the
 * instance getters.
 */
package app.version;

import android.content.Context;
import android.content.SharedPreferences;

import com.matrix.framework.DarkmagicApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppPrefs {

    public final SharedPreferences prefs;

    @Nullable
    public String getString(@NotNull String key, @Nullable String defaultValue) {
        // A null key fails with a NullPointerException from the Intrinsics check. getBoolean and
        // getFloat skip this check and pass the key straight to the store.
        if (key != null) {
            return this.prefs.getString(key, defaultValue);
        } else {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        }
    }

    public int getInt(@NotNull String key, int defaultValue) {
        if (key != null) {
            return this.prefs.getInt(key, defaultValue);
        } else {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        }
    }

    public boolean getBoolean(@NotNull String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public long getLong(@NotNull String key, long defaultValue) {
        if (key != null) {
            return this.prefs.getLong(key, defaultValue);
        } else {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        }
    }

    public void putInt(@NotNull String key, int value) {
        // Each put builds its own editor and applies it: the value is visible in memory at once
        // and is written to disk asynchronously. Several puts in a row are separate commits, not
        // one batch.
        this.prefs.edit().putInt(key, value).apply();
    }

    public void putLong(@NotNull String key, long value) {
        this.prefs.edit().putLong(key, value).apply();
    }

    public void putString(@NotNull String key, @Nullable String value) {
        this.prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(@NotNull String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public AppPrefs(@NotNull String fileName) {
        // Prefers the application context and falls back to the context from c() when that is
        // null. Mode 0 is MODE_PRIVATE.
        Context ctx = DarkmagicApplication.c();
        Context context = ctx.getApplicationContext();
        if (context != null) {
            ctx = context;
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(fileName, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "ctx.getSharedPreferences…me, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    // The given default is not used; a missing key always yields null.
    public static String getStringWithDefault(AppPrefs appPrefs, String key, String defaultValue, int mask, Object unused) {
        return appPrefs.getString(key, null);
    }

    public static int getIntWithDefault(AppPrefs appPrefs, String key, int defaultValue, int mask, Object unused) {
        // Bit 2 of mask replaces the default with 0. For a missing key, mask 2 with default 7
        // returns 0, and mask 0 returns 7.
        if ((mask & 2) != 0) {
            defaultValue = 0;
        }
        return appPrefs.getInt(key, defaultValue);
    }

    @Nullable
    public String getString(@NotNull String key) {
        // The same as getString(key, null): a missing key gives null.
        return getString(key, null);
    }

    public float getFloat(@NotNull String key, float defaultValue) {
        return this.prefs.getFloat(key, defaultValue);
    }

    /**
     * This and getSharedPreferences return the same store object. Edits made through it bypass the
     * typed helpers.
     */
    @NotNull
    public SharedPreferences getPrefs() {
        return this.prefs;
    }

    @NotNull
    public SharedPreferences getSharedPreferences() {
        return this.prefs;
    }

    // The "2" forms are the ones Kotlin callers use; they store the same way.
    public void putString2(@NotNull String key, @Nullable String value) {
        putString(key, value);
    }

    public void putInt2(@NotNull String key, int value) {
        putInt(key, value);
    }

    public void putLong2(@NotNull String key, long value) {
        putLong(key, value);
    }

    public void putBoolean2(@NotNull String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * The app-wide store ("main_config").
     */
    @NotNull
    public static AppPrefs getInstance() {
        return app.config.MainConfig.getInstance();
    }

    public static String getStringWithDefault$default(AppPrefs appPrefs, String key, String defaultValue, int mask, Object unused) {
        // Forwards unchanged, so the default passed in is still ignored.
        return getStringWithDefault(appPrefs, key, defaultValue, mask, unused);
    }

    public static int getIntDefault(AppPrefs appPrefs, String key, int defaultValue, int mask, Object unused) {
        // Forwards unchanged, so bit 2 of mask still forces a default of 0.
        return getIntWithDefault(appPrefs, key, defaultValue, mask, unused);
    }
}

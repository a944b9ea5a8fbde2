/*
 * Base Application that stores itself and its context in static fields for code without a Context,
 * and sets up three things in onCreate in a fixed order: the uncaught exception handler, the local
 * broadcast receiver for the actions a subclass returns, and a version check. A crash is first
 * written to a file when enabled, then offered to handleException, then passed to the handler that
 * was installed before. The version check reports back through onVersionChanged, which forwards to
 * onUpgrade.
 */
package com.matrix.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Set;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.ReceiverRegistry;
import app.broadcast.RegistryReceiver;
import app.framework.log.DebugLog;
import app.version.VersionCheckTask;
import app.version.VersionListener;

/**
 * Base application of the app: keeps the context for static access, sends uncaught exceptions to
 * handleException, sets up the in-app event bus with getBroadcastActions() and runs the version
 * check that ends in onUpgrade.
 */
public abstract class DarkmagicApplication extends Application implements VersionListener {

    private static DarkmagicApplication application;
    private static Context context;

    /**
     * Set here as well as in onCreate so the static getters already answer during early startup;
     * the context is the base one until onCreate swaps in the application context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        context = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context = getApplicationContext();
        // The handler goes in first so a crash during broadcast setup or the version check is
        // already written and forwarded.
        installExceptionHandler();
        initBroadcast(getBroadcastActions());
        new VersionCheckTask(getAppVersionCode(), this).run();
    }

    /**
     * All three context getters return the same field; it is null until attachBaseContext has run.
     */
    public static Context getContext() {
        return context;
    }

    public static Context c() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    public static DarkmagicApplication getInstance() {
        return application;
    }

    public static AppInfo getAppInfo() {
        return new AppInfo(application.getVersionName(), application.getAppVersionCode());
    }

    /**
     * Actions the in-app event bus delivers; null for none.
     */
    public Set<String> getBroadcastActions() {
        return null;
    }

    /**
     * True to also write an uncaught exception to a crash file in the log folder.
     */
    public boolean isCrashReportEnabled() {
        return true;
    }

    /**
     * Returns true when the exception was handled; the process then does not go down.
     */
    public boolean handleException(Throwable e) {
        return false;
    }

    /**
     * Called on the main thread once after an upgrade, with the version code installed before.
     */
    public void onUpgrade(int oldVersionCode) {
    }

    @Override
    public void onVersionChanged(int oldVersion) {
        onUpgrade(oldVersion);
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        // Empty when the package info or its versionName is missing.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public String versionName() {
        return getVersionName();
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public String getChannelId() {
        return getVersionName();
    }

    public String getToken() {
        return getVersionName();
    }

    @SuppressWarnings("deprecation")
    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is narrowed to int, keeping only its low 32 bits.
        return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void initBroadcast(Set<String> actions) {
        // With no actions no receiver is registered, which is what the default getBroadcastActions
        // gives.
        if (actions == null || actions.isEmpty()) {
            return;
        }
        for (String action : actions) {
            ReceiverRegistry.filter.addAction(action);
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        synchronized (ReceiverRegistry.class) {
            // A receiver left from an earlier call is unregistered before the new one replaces it,
            // so only one is registered.
            if (ReceiverRegistry.receiver != null) {
                manager.unregisterReceiver(ReceiverRegistry.receiver);
            }
            ReceiverRegistry.delegate = manager;
            ReceiverRegistry.receiver = new RegistryReceiver(ReceiverRegistry.instance);
            manager.registerReceiver(ReceiverRegistry.receiver, ReceiverRegistry.filter);
        }
    }

    private void installExceptionHandler() {
        // The previous default handler is captured before being replaced so unhandled crashes
        // still reach it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (isCrashReportEnabled()) {
                writeCrashReport(e);
            }
            // If handleException returns false and no previous handler existed, nothing further
            // happens to the exception here.
            if (!handleException(e) && previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    private void writeCrashReport(Throwable e) {
        File dir = DebugLog.getLogDir();
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".log")))) {
            e.printStackTrace(writer);
        } catch (Exception ex) {
            Log.e("DarkmagicApplication", "crash report", ex);
        }
    }

    /**
     * Version name and code of the installed app.
     */
    public static final class AppInfo {
        private final String versionName;
        private final int versionCode;

        public AppInfo(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getAppVersionCode() {
            return versionCode;
        }
    }
}

/*
 * Polls usage events on the io scheduler every 500 ms; checkForeground updates foregroundPackage
 * and answers a package to cover. A non-empty answer goes to showLock on the main thread, which
 * loads the saved pattern on io and then adds the overlay on main. unlockedPackage is written on
 * main and read on io, hence volatile.
 */
package tools.nownetmobi.proxy.free.tools.applock.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.WindowManager
import app.proxy.free.core.tools.applock.data.db.AppLockDatabase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unlimited.securevpn.freevpn.R

/**
 * Foreground service of app lock: watches which app is in the foreground (usage events) and, when it
 * is a locked one, shows the pattern lock over it until the right pattern is drawn. An app let
 * through stays open until another app comes to the foreground.
 */
class AppLockerService : Service() {
    /**
     * Cleared in onDestroy, stopping the poll and any pattern load still running.
     */
    private val disposables = CompositeDisposable()
    private var lastQueryTime = 0L
    /**
     * Last package seen moving to the foreground; kept across polls that bring no new events.
     */
    private var foregroundPackage: String? = null
    @Volatile
    private var unlockedPackage: String? = null
    /**
     * Non-null exactly while an overlay is attached; both showLock and addLock check it.
     */
    var lockView: LockOverlayView? = null
        private set

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        startForeground(NOTIFICATION_ID, buildNotification())
        // The first query looks 10 s back so an app already open when the service starts is
        // caught.
        lastQueryTime = System.currentTimeMillis() - LOOK_BACK_MS
        disposables.add(
            Observable.interval(0, POLL_MS, TimeUnit.MILLISECONDS, Schedulers.io())
                .map { checkForeground() }
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showLock(it) }, { it.printStackTrace() })
        )
    }

    /**
     * The system recreates the service after killing it, and onCreate starts the poll again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        disposables.clear()
        hideLock()
        super.onDestroy()
    }

    /** Reads the new usage events; answers the locked package to cover, or "" for none. */
    fun checkForeground(): String {
        val usage = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        val events = usage.queryEvents(lastQueryTime, now)
        // The next poll reads only events after this moment.
        lastQueryTime = now
        val event = UsageEvents.Event()
        // Later events overwrite earlier ones, so the last foreground move wins.
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundPackage = event.packageName
            }
        }
        val current = foregroundPackage ?: return ""
        // A pass ends as soon as another package is seen; coming back to the app locks it again.
        if (current != unlockedPackage) {
            unlockedPackage = null
        }
        // The app itself, the package just let through and the package already covered are never
        // covered again.
        if (current == packageName || current == unlockedPackage || lockView?.packageName == current) {
            return ""
        }
        // Queried on the io thread on each poll that gets this far.
        val locked = AppLockDatabase.getDatabase().lockedApps().getLockedApps().any { it.packageName == current }
        return if (locked) current else ""
    }

    private fun showLock(packageName: String) {
        // Polls keep arriving while the pattern loads, so several loads can start; addLock drops
        // every overlay after the first.
        if (lockView != null) {
            return
        }
        val saved = AppLockDatabase.getDatabase().patterns()
        disposables.add(
            Observable.fromCallable { saved.getPattern()?.patternMetadata ?: emptyList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pattern -> addLock(LockOverlayView(this, packageName, pattern) { unlock(it) }) },
                    { it.printStackTrace() })
        )
    }

    private fun addLock(view: LockOverlayView) {
        if (lockView != null) {
            return
        }
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        // Full-screen translucent overlay window laid out over the whole screen.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
        )
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view.view, params)
        // Set only after addView returns, so a failed add leaves no stale view.
        lockView = view
    }

    private fun unlock(view: LockOverlayView) {
        // Set before hiding so the next poll, still seeing this package, returns "" instead of
        // covering it again.
        unlockedPackage = view.packageName
        hideLock()
    }

    private fun hideLock() {
        val view = lockView ?: return
        // Cleared before removal, so a second call returns at the null check.
        lockView = null
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view.view)
    }

    private fun buildNotification(): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Android O and later require a channel; creating one with an existing id again
            // changes nothing.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_lock), NotificationManager.IMPORTANCE_LOW)
            )
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(this)
        }
        return builder.setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(getString(R.string.app_lock))
            .setContentText(getString(R.string.applock_running))
            .build()
    }

    companion object {
        const val CHANNEL_ID = "app_lock"
        const val NOTIFICATION_ID = 0x10c
        const val POLL_MS = 500L
        const val LOOK_BACK_MS = 10_000L
    }
}

/*
 * Opens one tool screen from a given activity, chosen by index. Indexes 0 and 2 to 5 start their
 * activity directly. Index 1 first logs an app-lock event and reads the app-lock state, then lets
 * AppLockStarter act on it. The companion holds one shared instance per index, each published
 * under two names for the same object. Indexes outside 0 to 5 throw NullPointerException.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import tools.nownetmobi.proxy.free.slide.IPActivity
import tools.nownetmobi.proxy.free.slide.SpeedTestActivity
import tools.nownetmobi.proxy.free.tools.clean.CleanActivity
import tools.nownetmobi.proxy.free.tools.remover.EraserChooseActivity
import tools.nownetmobi.proxy.free.tools.wallpaper.WallpaperActivity
import vpn.free.proxy.app.applock.data.AppLockRepository
import app.analytics.EventTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ToolActivityLauncher(val index: Int) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        when (index) {
            0 -> {
                activity.startActivity(Intent(activity, EraserChooseActivity::class.java))
            }
            1 -> {
                val lock = AppLockRepository
                EventTracker.getInstance().logEvent("applock_enter")
                // firstOrError takes only the first state value; if the source ends without one,
                // an error is delivered instead.
                val source = lock.dataSource.observeState()
                // The state is read on the io scheduler and delivered on the main thread, where
                // AppLockStarter, holding the activity, receives it.
                source.firstOrError().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(AppLockStarter(0, activity))
            }
            2 -> {
                activity.startActivity(Intent(activity, CleanActivity::class.java))
            }
            3 -> {
                activity.startActivity(Intent(activity, WallpaperActivity::class.java))
            }
            4 -> {
                activity.startActivity(Intent(activity, SpeedTestActivity::class.java))
            }
            5 -> {
                activity.startActivity(Intent(activity, IPActivity::class.java))
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        val ERASER = ToolActivityLauncher(0)

        @JvmField
        val APP_LOCK = ToolActivityLauncher(1)

        @JvmField
        val CLEAN = ToolActivityLauncher(2)

        @JvmField
        val WALLPAPER = ToolActivityLauncher(3)

        @JvmField
        val SPEED_TEST = ToolActivityLauncher(4)

        @JvmField
        val IP = ToolActivityLauncher(5)

        // The same launchers under the names the tool list uses.
        @JvmField
        val eraserChooseLauncher = ERASER

        @JvmField
        val appLockLauncher = APP_LOCK

        @JvmField
        val cleanLauncher = CLEAN

        @JvmField
        val wallpaperLauncher = WALLPAPER

        @JvmField
        val speedTestLauncher = SPEED_TEST

        @JvmField
        val ipLauncher = IP
    }
}

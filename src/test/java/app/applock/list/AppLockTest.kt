/*
 * Exercises the app lock under Robolectric: creating a pattern in CreateNewPatternActivity,
 * locking an app from AppLockListActivity, and AppLockerService covering a locked app in the
 * foreground. The helpers fake the device: installApp registers a launcher activity,
 * setUsageAccess sets the usage-stats app op, and draw turns dot coordinates into touch events on
 * a PatternLockView. Database calls go through io, which runs them on a new thread and waits for
 * the result. waitFor polls a condition while idling the main looper, because saves and list loads
 * finish after the call that starts them.
 */
package app.applock.list

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.binding.ItemBinding
import app.proxy.client.core.lock.pattern.view.model.dot.PatternDot
import app.proxy.free.core.tools.applock.data.db.AppLockDatabase
import app.proxy.free.core.tools.applock.data.db.lockedapp.LockedAppDao_Impl
import app.proxy.free.core.tools.applock.data.db.lockedapp.LockedAppEntity
import app.proxy.free.core.tools.applock.data.db.pattern.PatternEntity
import com.andrognito.patternlockview.PatternLockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import tools.nownetmobi.proxy.free.tools.applock.service.AppLockerService
import tools.nownetmobi.proxy.free.tools.applock.ui.newpattern.CreateNewPatternActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.permission.UsageAccessDialog
import tools.nownetmobi.proxy.free.tools.applock.ui.security.AppLockListActivity

@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use picks up the instance built after
     * freshDatabase drops the old one.
     */
    private val db get() = AppLockDatabase.getDatabase()

    @Before
    fun freshDatabase() {
        // The database is a process-wide singleton; each test has its own application and files.
        AppLockDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Five-second limit; past it, the assert fails with the given text.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            // Runs work posted to the main looper, then sleeps 20 ms so other threads can make
            // progress before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        // runCatching keeps an exception from the worker thread so getOrThrow can rethrow it here;
        // join makes the result visible before it is read.
        Thread { result = runCatching(block) }.apply { start() }.join()
        return result!!.getOrThrow()
    }

    /** Draws the dots (row, column) on a laid-out 300 x 300 pattern view. */
    private fun draw(view: PatternLockView, vararg dots: Pair<Int, Int>) {
        // Exactly 300 x 300, so each of the 3 x 3 cells is 100 px wide and its centre is at index
        // * 100 + 50; dot (2, 1) is touched at x 150, y 250.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        val t = SystemClock.uptimeMillis()
        dots.forEachIndexed { i, (row, col) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // The first dot is a DOWN and the rest are MOVEs, each 1 ms after the one before.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, col * 100f + 50f, row * 100f + 50f, 0))
        }
        val (row, col) = dots.last()
        // The UP repeats the last dot's position to end the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.size, MotionEvent.ACTION_UP, col * 100f + 50f, row * 100f + 50f, 0))
    }

    /**
     * An L: down the left column, then one step right along the bottom row.
     */
    private val l = arrayOf(0 to 0, 1 to 0, 2 to 0, 2 to 1)

    @Test
    fun newPatternMustBeDrawnTwiceTheSameBeforeItIsStored() {
        val activity = Robolectric.buildActivity(CreateNewPatternActivity::class.java).setup().get()
        val pad = activity.binding.patternLock
        draw(pad, *l)
        // A different second drawing gives the mismatch title and stores nothing.
        draw(pad, 0 to 0, 0 to 1, 0 to 2, 1 to 2)
        assertEquals(app.getString(unlimited.securevpn.freevpn.R.string.pattern_mismatch), activity.binding.title.text.toString())
        assertEquals(0, io { db.patterns().getPatternCount() })

        // Two matching drawings in a row store the pattern and finish the activity.
        draw(pad, *l)
        draw(pad, *l)
        waitFor("pattern saved") { io { db.patterns().getPatternCount() } == 1 }
        // Each stored dot has the drawn (row, column) numbers in reverse order: drawn (2, 1) is
        // stored as PatternDot(1, 2).
        assertEquals(listOf(PatternDot(0, 0), PatternDot(0, 1), PatternDot(0, 2), PatternDot(1, 2)),
            io { db.patterns().getPattern()!!.patternMetadata })
        assertTrue(activity.isFinishing)
    }

    private fun installApp(pkg: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = pkg
                name = "$pkg.Main"
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
                nonLocalizedLabel = "App $pkg"
            }
        }
        // Registers the package for the launcher intent, so a query for launcher activities
        // returns it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
    }

    private fun setUsageAccess(mode: Int) {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Sets the usage stats app op for this process and package; the test switches between
        // MODE_IGNORED and MODE_ALLOWED.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)
    }

    @Test
    fun listShowsInstalledAppsAndATapLocksOneOnlyWithUsageAccess() {
        installApp("com.example.notes")
        setUsageAccess(AppOpsManager.MODE_IGNORED)
        val activity = Robolectric.buildActivity(AppLockListActivity::class.java).setup().get()
        val list = activity.binding.list
        fun statusOfFirstApp(): View {
            // Measured and laid out by hand so the RecyclerView creates child views; one installed
            // app gives two items, and the app is the second child.
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            return list.getChildAt(1).findViewById(unlimited.securevpn.freevpn.R.id.item_arrow)
        }
        waitFor("rows") { list.adapter!!.itemCount == 2 }
        statusOfFirstApp().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without usage access, the tap opens UsageAccessDialog and locks nothing.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("") is UsageAccessDialog)
        assertEquals(0, io { db.lockedApps().count() })

        setUsageAccess(AppOpsManager.MODE_ALLOWED)
        statusOfFirstApp().performClick()
        // With access, the same tap stores the package as locked; after that, the adapter's item
        // for it turns checked.
        waitFor("locked") { io { db.lockedApps().getLockedApps().map { it.packageName } } == listOf("com.example.notes") }
        waitFor("row shows lock") { (list.adapter as AppLockAdapter).items.any { it is AppLockItemViewState && it.checked } }
    }

    @Test
    fun serviceCoversALockedForegroundAppUntilTheRightPattern() {
        io {
            (db.lockedApps() as LockedAppDao_Impl).insertionAdapter.insert(LockedAppEntity("com.example.bank"))
            // The same dots the L drawing is stored as in the first test, so drawing l below
            // unlocks.
            db.patterns().insertPattern(PatternEntity(listOf(PatternDot(0, 0), PatternDot(0, 1), PatternDot(0, 2), PatternDot(1, 2))))
        }
        // The service is given overlay permission and a foreground event for the locked package
        // one second ago.
        ShadowSettings.setCanDrawOverlays(true)
        val usage = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        shadowOf(usage).addEvent("com.example.bank", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND)
        val service = Robolectric.buildService(AppLockerService::class.java).create().get()
        waitFor("lock shown") { service.lockView != null }
        val lock = service.lockView!!
        assertEquals("com.example.bank", lock.packageName)

        // A diagonal that does not match leaves the lock view up; the L then removes it.
        draw(lock.binding.patternLock, 0 to 0, 1 to 1, 2 to 2, 2 to 1)
        assertNotNull(service.lockView)
        draw(lock.binding.patternLock, *l)
        assertNull(service.lockView)
        // Called by hand; create() alone does not destroy the service.
        service.onDestroy()
    }
}

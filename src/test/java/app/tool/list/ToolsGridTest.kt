/*
 * Checks the tools card list in two ways. The first test hosts ToolAdapter in a hand-built
 * RecyclerView with tall fixed bounds, sets the remover and app lock flags, and checks card order,
 * texts and which activity each click starts. The second runs the real MainActivity with the local
 * ApiServer and a bound VpnService. It scrolls each of six cards into view on the default screen,
 * sends real touch events at each card's visible centre and waits for the matching activity to
 * start.
 */
package app.tool.list

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.config.MainConfig
import com.soldelor.proxy.connect.bg.VpnService
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.nownetmobi.proxy.free.slide.IPActivity
import tools.nownetmobi.proxy.free.slide.SpeedTestActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.newpattern.CreateNewPatternActivity
import tools.nownetmobi.proxy.free.tools.clean.CleanActivity
import tools.nownetmobi.proxy.free.tools.remover.EraserChooseActivity
import tools.nownetmobi.proxy.free.tools.wallpaper.WallpaperActivity
import tools.soldelor.proxy.free.home.ui.MainActivity
import unlimited.securevpn.freevpn.R

@RunWith(RobolectricTestRunner::class)
class ToolsGridTest {
    @Test
    fun listsFlaggedCardsAndOpensTheTappedTool() {
        // A remover flag of 0 hides the remover card and an app lock flag of 1 shows it, which
        // gives the five names checked below.
        MainConfig.getInstance().putInt("remover_show", 0)
        MainConfig.getInstance().putInt("applock_show", 1)
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // A height of 4000 px lets all five cards lay out at once, so getChildAt can reach each of
        // them.
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 4000) })
        // onItemClick runs the item's own onClick with the activity, and that is what starts the
        // tool's activity.
        list.adapter = ToolAdapter(activity).apply { onItemClick = { it.onClick.invoke(activity) } }
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)

        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_tool_name).text.toString() }
        // Only the app lock title comes from a string resource here; the other names are literal.
        assertEquals(listOf(activity.getString(R.string.app_lock), "CLEANER", "WALLPAPER", "SPEED", "IP"), names)
        // Child 3 is the SPEED card, whose description comes from app_speed_des.
        assertEquals(activity.getString(R.string.app_speed_des),
            list.getChildAt(3).findViewById<TextView>(R.id.tv_tool_des).text.toString())

        // Child 1 is CLEANER and child 2 is WALLPAPER, in the order asserted above.
        list.getChildAt(1).performClick()
        assertEquals(CleanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        list.getChildAt(2).performClick()
        assertEquals(WallpaperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** On Robolectric's default screen (320x470dp) each of the six cards scrolls into view and a tap on it opens its tool. */
    @Test
    fun homeScreenCardsCanBeReachedAndTappedOnASmallScreen() {
        ApiServer.start(ApiServer.DEFAULT_PORT)
        // Remover shown again, giving six cards: remover, app lock, cleaner, wallpaper, speed, IP.
        MainConfig.getInstance().putInt("remover_show", 1) // as the app's default; the other test turns it off
        // the host's part: the app's bind of the VPN service reaches a real service
        val app = RuntimeEnvironment.getApplication()
        // Robolectric hands this binder to any bindService call for the VpnService component.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnService::class.java),
            Robolectric.buildService(VpnService::class.java).create().get().onBind(Intent("com.github.shadowsocks.SERVICE")))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.rv_tools)
        val tools = listOf(EraserChooseActivity::class, CreateNewPatternActivity::class, CleanActivity::class,
            WallpaperActivity::class, SpeedTestActivity::class, IPActivity::class)
        // All six cards must be attached children at once, so childCount equals the number of
        // tools.
        assertEquals(tools.size, list.childCount)
        tools.forEachIndexed { i, tool ->
            val card = list.getChildAt(i)
            // Passing true scrolls at once, so the card is in place before its visible rect is
            // measured.
            card.requestRectangleOnScreen(Rect(0, 0, card.width, card.height), true)
            val seen = Rect().also { assertTrue(card.getGlobalVisibleRect(it)) }
            // The visible rect must span the full card height, so no part of the card is clipped.
            assertEquals(card.height, seen.height())
            // DOWN then UP at the same point make a tap. They go through the decor view, so the
            // whole view hierarchy handles them as a real touch.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val t = SystemClock.uptimeMillis()
                home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.exactCenterY(), 0))
            }
            assertEquals(tool.java.name, nextStarted(home).component!!.className)
        }
    }

    /**
     * The start can be posted after the tap, so this idles the main looper and polls every 20 ms
     * for up to 10 s. It returns the first started intent and fails if none arrives.
     */
    private fun nextStarted(activity: Activity): Intent {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            assertTrue("no tool opened", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}

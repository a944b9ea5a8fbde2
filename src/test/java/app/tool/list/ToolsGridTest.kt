package app.tool.list

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.MainConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.nownetmobi.proxy.free.tools.clean.CleanActivity
import tools.nownetmobi.proxy.free.tools.wallpaper.WallpaperActivity
import unlimited.securevpn.freevpn.R

@RunWith(RobolectricTestRunner::class)
class ToolsGridTest {
    @Test
    fun listsFlaggedCardsAndOpensTheTappedTool() {
        MainConfig.getInstance().putInt("remover_show", 0)
        MainConfig.getInstance().putInt("applock_show", 1)
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 4000) })
        list.adapter = ToolAdapter(activity).apply { onItemClick = { it.onClick.invoke(activity) } }
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)

        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_tool_name).text.toString() }
        assertEquals(listOf(activity.getString(R.string.app_lock), "CLEANER", "WALLPAPER", "SPEED", "IP"), names)
        assertEquals(activity.getString(R.string.app_speed_des),
            list.getChildAt(3).findViewById<TextView>(R.id.tv_tool_des).text.toString())

        list.getChildAt(1).performClick()
        assertEquals(CleanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        list.getChildAt(2).performClick()
        assertEquals(WallpaperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

/*
 * Offers four fixed speed-test pages that open in WebViewActivity. onCreate starts loading the
 * MAIN_BACK_AD ad with no callback, styles the title bar, and sets up each row with setupItem. It
 * also routes the back view through onBackPressed and logs a "speedTest" analytics event. Each
 * exit shown here, including a row click, passes through onBackPressed, so HomeState.vpnStable is
 * refreshed before the activity closes.
 */
package tools.soldelor.proxy.free.slide

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.soldelor.proxy.connect.bg.BaseService
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R
import app.ad.load.AdWaterfall
import app.analytics.AnalyticsManager
import app.vpn.client.core.home.HomeState
import vpnlib.connect.service.core.manager.VpnManager
import vpnlib.connect.service.core.manager.connectionState

class SpeedTestActivity : DarkmagicAppCompatActivity() {

    /**
     * Sets vpnStable to true only when the state is neither Connecting nor Stopping, then runs
     * the shared back handling.
     */
    override fun onBackPressed() {
        HomeState.vpnStable =
            VpnManager.connectionState != BaseService.State.Connecting && VpnManager.connectionState != BaseService.State.Stopping
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdWaterfall.instance.loadAd2(APP.getAppContext(), AdPosition.MAIN_BACK_AD, null)
        val title = findViewById<TextView>(R.id.tv_bar_title)
        title.text = getString(R.string.speed_test)
        findViewById<ImageView>(R.id.title_bar_bg).setBackgroundColor(Color.parseColor("#F9F9F9"))
        setupItem(R.id.item_high_speed)
        setupItem(R.id.item_speed)
        setupItem(R.id.item_myspeed)
        setupItem(R.id.item_duhosting)
        findViewById<View>(R.id.view_back).setOnClickListener {
            onBackPressed()
        }
        AnalyticsManager.getInstance().logEvent("speedTest")
    }

    /**
     * Gives a row its address text and tag, a 14sp label and a visible arrow. The tag is read only
     * at click time, so setting it at the end of this method still reaches the listener.
     */
    fun setupItem(@IdRes itemID: Int) {
        val item = findViewById<View>(itemID)
        item.setOnClickListener {
            val tag = it.tag as? String
            // A row whose tag is not a String opens nothing and the screen stays open.
            if (tag != null) {
                val bundle = Bundle()
                bundle.putBoolean("key_cache", false)
                // key_cache is passed as false in the bundle for the web page, and onBackPressed
                // then closes this screen behind the page.
                WebViewActivity.start(this, tag, bundle)
                onBackPressed()
            }
        }
        val name = item.findViewById<TextView>(R.id.tv_name)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // The ?. skips the call for a row layout that has no img_arrow.
        item.findViewById<ImageView>(R.id.img_arrow)?.visibility = View.VISIBLE
        when (itemID) {
            R.id.item_high_speed -> {
                name.text = "https://www.highspeedinternet.com/tools/speed-test"
            }
            R.id.item_speed -> {
                name.text = "https://www.speakeasy.net/speedtest/"
            }
            R.id.item_myspeed -> {
                name.text = "http://myspeed.etisalat.ae/"
            }
            R.id.item_duhosting -> {
                name.text = "http://speed.duhosting.ae/"
            }
            else -> {
                // An unlisted id gets an empty label and therefore an empty tag.
                name.text = ""
            }
        }
        item.tag = name.text
    }

}

/*
 * Shows details about the current public IP: rows for IP, country, region, city, coordinates and
 * provider, plus a WebView with JavaScript and zoom enabled. startLoading shows a loading layout
 * and asks SessionManager to look up the country for the connected VPN host, or with no host when
 * the VPN is down. loadIpInfo makes a request through ProxyState.defaultState, and requestLocation
 * runs a second SessionManager lookup; each reports through its own callback. A pending WebView
 * geolocation origin and callback are held in geoOrigin and geoCallback until
 * onRequestPermissionsResult answers them.
 */
package tools.soldelor.proxy.free.slide

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import app.ad.load.AdWaterfall
import app.analytics.AnalyticsManager
import app.vpn.client.core.common.country.CountryNameResolver
import app.vpn.client.core.home.HomeState
import app.upload.ProxyState
import app.upload.SessionManager
import app.protocol.ui.IPActionClickListener
import app.protocol.ui.IPBackClickListener
import app.protocol.ui.IPChromeClient
import app.protocol.ui.IpLookupCallback
import app.protocol.ui.IpLookupFallbackCallback
import app.protocol.ui.LocationLookupCallback
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.soldelor.proxy.connect.bg.BaseService
import org.json.JSONObject
import sdk.vpn.connect.core.service.VpnManager
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import unlimited.securevpn.freevpn.R

class IPActivity : DarkmagicAppCompatActivity() {

    /**
     * Google Maps URL that ends at the center parameter, so a center value must be appended before
     * it is used.
     */
    @JvmField
    val mapUrlPrefix = "https://www.google.com/maps/@?api=1&map_action=map&center="

    /**
     * Request code that onRequestPermissionsResult checks before answering geoCallback.
     */
    @JvmField
    val permissionRequestCode = 16

    @JvmField
    var geoOrigin: String? = null

    @JvmField
    var geoCallback: GeolocationPermissions.Callback? = null

    /**
     * Fills one included info row with the value text, a label chosen by row id, and a flag icon
     * only for the IP row. nameId is either a string resource id or a literal, and the second when
     * resolves it: item_lat yields getString(R.string.latitude), item_ip yields "IP", and an
     * unknown id yields an empty label.
     */
    fun setInfoRow(@IdRes viewId: Int, value: String, countryCode: String = "") {
        val container = findViewById<View>(viewId)
        val textName = container.findViewById<TextView>(R.id.tv_name)
        val textValue = container.findViewById<TextView>(R.id.tv_value)
        val imgIcon = container.findViewById<ImageView>(R.id.img_icon)
        imgIcon.visibility = View.GONE
        textValue.text = value
        val nameId = when (viewId) {
            R.id.item_city -> R.string.city
            R.id.item_country -> R.string.country
            R.id.item_ip -> {
                imgIcon.visibility = View.VISIBLE
                // The flag comes from countryCode; every other row keeps the icon hidden, as set
                // above.
                imgIcon.setImageResource(CountryNameResolver.getFlagRes(countryCode))
                "IP"
            }
            R.id.item_lat -> R.string.latitude
            R.id.item_lng -> R.string.longitude
            R.id.item_provider -> R.string.provider
            R.id.item_region -> R.string.region
            else -> ""
        }
        textName.text = when (nameId) {
            is Int -> getString(nameId)
            else -> nameId.toString()
        }
    }

    /**
     * Every lookup failed: the loading overlay goes and the user is told, so refresh can try again.
     */
    fun showLookupFailed() {
        findViewById<RelativeLayout>(R.id.layout_loading).visibility = View.GONE
        Toast.makeText(this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show()
    }

    fun startLoading() {
        // The loading layout is shown here and hidden again by showLookupFailed.
        findViewById<RelativeLayout>(R.id.layout_loading).visibility = View.VISIBLE
        val vpnManager = VpnManager.instance
        // Only a connected VPN supplies its profile host; otherwise ip is null and the lookup gets
        // no host.
        val ip = if (vpnManager.isConnected()) vpnManager.currentProfile()?.host else null
        SessionManager.instance.fetchCountry(false, ip, IpLookupCallback(this))
    }

    override fun onBackPressed() {
        // Remember whether the VPN is neither connecting nor stopping
        HomeState.vpnStable = VpnManager.state != BaseService.State.Connecting &&
            VpnManager.state != BaseService.State.Stopping
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ad for MAIN_BACK_AD is loaded with the application context rather than with this
        // activity.
        AdWaterfall.instance.loadAd2(
            DarkmagicApplication.getContext(),
            AdPosition.MAIN_BACK_AD,
            null
        )
        findViewById<TextView>(R.id.tv_bar_title).text = "IP"
        findViewById<ImageView>(R.id.title_bar_bg).setBackgroundColor(Color.parseColor("#F9F9F9"))
        findViewById<View>(R.id.view_back).setOnClickListener(IPBackClickListener(this))
        findViewById<ImageView>(R.id.img_refresh).setOnClickListener(IPActionClickListener(this))
        val settings = findViewById<WebView>(R.id.id_webview).settings
        // History is cleared and the cache is bypassed with LOAD_NO_CACHE, so each load fetches
        // fresh content.
        findViewById<WebView>(R.id.id_webview).clearHistory()
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()
        // The spinner is tinted by multiplying its drawable with the progress_bar color.
        findViewById<ContentLoadingProgressBar>(R.id.progress_bar).indeterminateDrawable
            .setColorFilter(ContextCompat.getColor(this, R.color.progress_bar), PorterDuff.Mode.MULTIPLY)
        findViewById<WebView>(R.id.id_webview).webChromeClient = IPChromeClient(this)
        startLoading()
        AnalyticsManager.getInstance().logEvent("myIP")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ip_query
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty result array counts as denied; retain false means the WebView does not
            // remember the answer and will ask again.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            geoCallback?.invoke(geoOrigin, granted, false)
        }
    }

    companion object {
        const val NO_REQUEST = 0

        /** The default-arguments form of setInfoRow that Java callers use (countryCode ""). */
        @JvmStatic
        fun setInfoRowDefault(activity: IPActivity, @IdRes viewId: Int, value: String, countryCode: String?, mask: Int) {
            // Bit 4 of mask, or a null countryCode, forces an empty code; for example, mask 4 with
            // "US" gives "", while mask 0 with "US" passes "US".
            activity.setInfoRow(viewId, value, if (mask and 4 != 0 || countryCode == null) "" else countryCode)
        }

        /**
         * True once the activity is finishing or destroyed.
         */
        fun isActivityGone(activity: IPActivity): Boolean =
            activity.isDestroyed || activity.isFinishing

        fun loadIpInfo(activity: IPActivity) {
            val vpnManager = VpnManager.instance
            val ip = if (vpnManager.isConnected()) vpnManager.currentProfile()?.host else null
            val sm = SessionManager.instance
            val cb = LocationLookupCallback(activity)
            val prefix = CountryNameResolver.getIpInfoUrl()
            // With no host the URL is prefix + "json"; with host h it is prefix + h + "/json".
            val url = if (ip.isNullOrEmpty()) prefix + "json" else prefix + ip + "/json"
            // request returns the response object directly, so this call waits for it on the
            // calling thread.
            val resp = ProxyState.defaultState.request(url, sm.requestHeaders())
            if (resp.isSuccessful) {
                AnalyticsManager.getInstance().logEventWithString("access_success", "name", url)
            } else {
                AnalyticsManager.getInstance().logEventWithString("access_failed", "name", url)
            }
            if (resp.isSuccessful) {
                // The callback gets the body, or "" when the body is null, before any field is
                // parsed; a failed request sends it "" instead.
                cb(resp.body ?: "")
                // country and ip are saved under SessionManager.lock, and a missing key saves an
                // empty string; a body that is not JSON throws, is caught, and saves nothing.
                try {
                    val json = JSONObject(resp.body)
                    val country = json.optString("country")
                    val ipAddress = json.optString("ip")
                    synchronized(SessionManager.lock) {
                        sm.saveCountryAndIp(country, ipAddress)
                    }
                } catch (ignored: Exception) {
                }
            } else {
                cb("")
            }
        }

        fun requestLocation(activity: IPActivity) {
            val vpnManager = VpnManager.instance
            val ip = if (vpnManager.isConnected()) vpnManager.currentProfile()?.host else null
            // Uses the same host rule as startLoading, but goes through fetchCountryIp with
            // IpLookupFallbackCallback.
            SessionManager.instance.fetchCountryIp(false, ip, IpLookupFallbackCallback(activity))
        }
    }
}

/*
 * Runs a server-location chooser screen. It shows countries and cities in a tree list, sorts them,
 * fills in each server's latency from a cached string or a live test, and hands a tapped city to a
 * confirm action. Heavy work goes through executeOnWorker onto one single-thread executor, so
 * sorting, cache parsing and speed tests run one at a time, in the order queued, against the
 * presenter's countryModes. Helper actions then push results back to the views. Flags such as
 * speedLoaded and navigationBusy are read and written from both the UI thread and those worker
 * tasks. onCreate wires every listener and queues the first presenter load; onDestroy shuts the
 * worker down, and the executor then rejects any new submission.
 */
package tools.soldelor.proxy.free.location.ui

import android.content.Context
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.helper.ui.util.AppHooks
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.soldelor.proxy.connect.bg.BaseService
import com.vpn.proxy.connect.core.VpnManager
import app.ad.load.AdWaterfall
import app.analytics.AnalyticsManager
import app.vpn.client.core.home.HomeState
import app.location.choice.AdShowAction
import tools.app.proxy.free.location.ui.ChoiceCallback
import app.location.choice.ChoiceCloseListener
import app.location.choice.ChoiceReloadAction
import app.location.choice.ChoiceStopListener
import tools.app.proxy.free.location.ui.CityItemClickListener
import app.location.choice.DelayedHideTask
import app.location.choice.HideViewClickListener
import app.location.choice.ServerConfirmAction
import app.location.choice.ServerListUpdateAction
import app.location.choice.ServerPresenter
import app.location.choice.ServerSelectResult
import app.location.choice.SpeedReport
import app.location.choice.SpeedTestAction
import app.location.view.RotationAnimation
import app.location.view.tree.adapter.TreeAdapter
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.home.view.WrapRecyclerView
import tools.soldelor.proxy.free.location.item.CityItem
import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode
import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode.CityMode
import tools.soldelor.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType
import unlimited.securevpn.freevpn.R
import unnamed.SpeedCacheCallback
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves as the presenter's ChoiceCallback and as the single click listener for every button on
 * the screen, dispatching in onClick by view id.
 */
class ChoiceActivity : DarkmagicMVPAppCompatActivity<ChoiceCallback?, ServerPresenter?>(),
    ChoiceCallback, View.OnClickListener {
    /**
     * The item click handler uses this same adapter; onDestroy clears its items and sets its
     * context to null.
     */
    @JvmField
    val adapter = TreeAdapter(TreeRecyclerType.SHOW_EXPAND, this)
    /**
     * Built the first time the pointer animation plays and reused after that; onDestroy cancels
     * it.
     */
    var pointerAnimation: RotationAnimation? = null
    /**
     * Hidden again when the retry button is tapped.
     */
    var emptyView: View? = null
    /**
     * Null until the first speed tap while the VPN is connected inflates stub_speed_ad; the same
     * view is reused on later taps.
     */
    @JvmField
    var speedAdView: View? = null
    @JvmField
    var placeholderView: View? = null
    /**
     * Null until checkNetworkAndShowTip first inflates the layout_network stub, which can happen
     * only once.
     */
    @JvmField
    var networkTipView: View? = null
    @JvmField
    val itemClickListener = CityClickListener()
    /**
     * Guards loadLastSpeeds so the cache or test runs once unless forced; both loadLastSpeeds and
     * finishSpeedTest set it.
     */
    var speedLoaded = false
    /**
     * True means ascending. It holds the last order requested, and sortCountries ignores a repeat
     * request unless refresh is true.
     */
    var currentSortOrder = true
    /**
     * Set on entry to sortCountries so that overlapping sort requests are dropped; cleared in
     * onCreate and when the requested order is already current.
     */
    var navigationBusy = false
    /**
     * Read from the boolean intent extra "force_speed", which defaults to false.
     */
    var forceSpeed = false
    var counter = AtomicInteger(0)

    /** The screen itself, as the speed test and the list update reach it. */
    val activity: ChoiceActivity get() = this
    val speedCount: AtomicInteger get() = counter

    /** The fallback when the cached speeds cannot be used: a live test. */
    val callback = SpeedCacheFallback()

    /**
     * onFailed posts to the UI thread because loadLastSpeeds touches views. The forced reload
     * skips both the speedLoaded guard and the cache, so a live test always starts.
     */
    inner class SpeedCacheFallback {
        fun onFailed() {
            runOnUiThread { loadLastSpeeds(true) }
        }
    }

    /**
     * One thread means queued tasks never overlap and finish in the order submitted.
     */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Runs the action with the presenter as receiver on the screen's worker thread, one action
     * after another in the order given.
     */
    fun executeOnWorker(action: ServerPresenter.() -> Unit) {
        // When there is no presenter, the action is dropped without being queued.
        val p = presenter ?: return
        worker.execute { action(p) }
    }

    /**
     * Unlike executeOnWorker, this runs the action at once on the calling thread.
     */
    fun withPresenter(action: (ServerPresenter) -> Unit) {
        presenter?.let(action)
    }

    /**
     * Leaves speedCache at its empty default. So this either returns early, when already loaded
     * and not forced, or starts a live test.
     */
    fun loadLastSpeedsDefault(forceReload: Boolean) = loadLastSpeeds(forceReload)

    override fun getLayoutId(): Int {
        return R.layout.activity_choose
    }

    override fun createPresenter(): ServerPresenter {
        return ServerPresenter(this)
    }

    /**
     * The sort menu is hidden even when the request is then ignored. Example: the order is
     * ascending and view_top is tapped, so ascending equals currentSortOrder with refresh false,
     * and the method returns with no work queued. The final list holds specials in their original
     * order, then the sorted "wraps" group, then the sorted rest: S1, S2, F(b), F(a), N(d), N(c)
     * ascending gives S1, S2, F(a), F(b), N(c), N(d).
     */
    fun sortCountries(ascending: Boolean, refresh: Boolean) {
        findViewById<View>(R.id.layout_navigation).visibility = View.GONE
        if (navigationBusy) return
        navigationBusy = true
        if (!refresh && currentSortOrder == ascending) {
            navigationBusy = false
            return
        }
        currentSortOrder = ascending
        executeOnWorker {
            val onUpdate = ServerListUpdateAction(this@ChoiceActivity)
            val comparator =
                if (ascending) sortAsc else sortDesc
            val specialList: MutableList<CountryMode> = ArrayList()
            val normalList: MutableList<CountryMode> = ArrayList()
            val freeList: MutableList<CountryMode> = ArrayList()
            for (country in countryModes) {
                if (country.isSpecial) {
                    specialList.add(country)
                } else if (country.belongType == "wraps") {
                    freeList.add(country)
                } else {
                    normalList.add(country)
                }
            }
            // Collections.sort is stable, so countries that compare equal keep their previous
            // relative order.
            Collections.sort(freeList, comparator)
            Collections.sort(normalList, comparator)
            // The list is rebuilt in place, so the update action receives the same list object it
            // already holds.
            countryModes.clear()
            countryModes.addAll(freeList)
            countryModes.addAll(normalList)
            // Special entries go to the top, keeping their original order
            for (special in specialList.asReversed()) {
                countryModes.add(0, special)
            }
            onUpdate(countryModes)
        }
    }

    /**
     * Controls both the speed-test and the sort buttons together.
     */
    fun setSpeedControlsEnabled(enabled: Boolean = true) {
        findViewById<View>(R.id.img_click_speed).isEnabled = enabled
        findViewById<View>(R.id.img_click_sort).isEnabled = enabled
    }

    /**
     * Returns early when already loaded and not forced. Otherwise it marks the list loaded and
     * disables the speed and sort buttons until results arrive. A forced call or a null or empty
     * cache starts a live test; any other cache is parsed on the worker, and the outcome goes to
     * SpeedCacheCallback.
     */
    fun loadLastSpeeds(forceReload: Boolean = false, speedCache: String? = "") {
        if (!forceReload && speedLoaded) return
        speedLoaded = true
        CityItem.isShowingSpeed = true
        setSpeedControlsEnabled(false)
        // Runs on the calling thread, since it starts a view animation, and then queues the test
        // behind any earlier worker task.
        val runTest = Runnable {
            setPointerAnimation(true)
            executeOnWorker(SpeedTestAction(this@ChoiceActivity))
        }
        if (forceReload) {
            runTest.run()
            return
        }
        if (speedCache == null || speedCache.isEmpty()) {
            runTest.run()
            return
        }
        // Entries are split on ";" and each entry on ":", then read as key and value two at a
        // time. Example: "a:12;b:x;c:30" gives a=12 and c=30, with b dropped because "x" fails
        // toInt. "a:1:b:2" in a single entry gives a=1 and b=2, and a trailing key with no value
        // is ignored.
        executeOnWorker {
            val onLoaded = SpeedCacheCallback(1, this@ChoiceActivity)
            val pairs =
                speedCache.split(";")
            if (pairs.isEmpty()) {
                onLoaded(false)
                return@executeOnWorker
            }
            // When a key appears twice, the later value overwrites the earlier one.
            val speedMap = HashMap<String, Int>()
            for (pair in pairs) {
                val keyVal = pair.split(":")
                var i = 0
                while (i < keyVal.size) {
                    if (i + 1 < keyVal.size) {
                        val valStr = keyVal[i + 1]
                        if (!TextUtils.isEmpty(valStr)) {
                            try {
                                speedMap[keyVal[i]] = valStr.toInt()
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                    i += 2
                }
            }
            // A string with no usable pair reports failure instead of applying anything.
            if (speedMap.isEmpty()) {
                onLoaded(false)
                return@executeOnWorker
            }
            // Every country and city gets a value: the cached speed when its tag is found,
            // otherwise sentinelSpeedMs. No old speed survives a cache load.
            for (country in countryModes) {
                val countryTag = this.countryTag(country)
                if (speedMap.containsKey(countryTag)) {
                    country.speedMs = speedMap[countryTag]!!
                } else {
                    country.speedMs = sentinelSpeedMs
                }
                if (country.cityList != null) {
                    for (city in country.cityList!!) {
                        val cityTag = this.cityTag(city)
                        if (speedMap.containsKey(cityTag)) {
                            city.speedMs = speedMap[cityTag]!!
                        } else {
                            city.speedMs = sentinelSpeedMs
                        }
                    }
                }
            }
            onLoaded(true)
        }
    }

    /**
     * super.onCreate runs first so that the layout from getLayoutId exists before any
     * findViewById. The speed controls start disabled and the loading layer starts visible until
     * the presenter's first load, queued here, reports back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forceSpeed = getIntent().getBooleanExtra("force_speed", false)
        navigationBusy = false
        (findViewById<View>(R.id.title_bar_bg) as ImageView).setBackgroundColor(
            AppHooks.getColor(
                this,
                R.color.gray_title_bar
            )
        )
        (findViewById<View>(R.id.tv_bar_title) as TextView).text = getString(R.string.choose_location)
        findViewById<View>(R.id.view_back).setOnClickListener(this)
        findViewById<View>(R.id.title_bar_bg).setOnClickListener(this)
        val recyclerView = findViewById<View>(R.id.rvContent) as WrapRecyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(CityItemClickListener(this))
        setSpeedControlsEnabled(false)
        findViewById<View>(R.id.img_click_speed)!!.setOnClickListener(this)
        findViewById<View>(R.id.img_click_sort)!!.setOnClickListener(this)
        findViewById<View>(R.id.view_top)!!.setOnClickListener(this)
        findViewById<View>(R.id.view_bottom)!!.setOnClickListener(this)
        findViewById<View>(R.id.img_testing_stop)!!.setOnClickListener(this)
        findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()
        findViewById<View>(R.id.layout_loading).visibility = View.VISIBLE
        (findViewById<View>(R.id.progress_bar) as ProgressBar).indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.progress_bar), PorterDuff.Mode.MULTIPLY
        )
        executeOnWorker { setProStatus(false) }
        AnalyticsManager.getInstance().logEvent("nation_list")
        AdWaterfall.loadAd2(APP.getAppContext(), AdPosition.MAIN_BACK_AD, null)
    }

    /**
     * Returns true when there is no default network or it is neither connected nor connecting, and
     * shows the tip in that case. The tip is inflated on the first call whatever the network
     * state, then shown or hidden on every call.
     */
    fun checkNetworkAndShowTip(): Boolean {
        val cm =
            DarkmagicApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        val noNetwork = networkInfo == null || !networkInfo.isConnectedOrConnecting
        if (networkTipView == null) {
            findViewById<ViewStub>(R.id.layout_network).inflate()
            networkTipView = findViewById(R.id.layout_network_tip)
            (findViewById<View>(R.id.tv_failed) as TextView).text = getString(R.string.connection_failed)
            (findViewById<View>(R.id.tv_limit) as TextView).text = getString(R.string.no_network)
            findViewById<View>(R.id.btn_i_know).setOnClickListener(HideViewClickListener(this))
        }
        networkTipView?.visibility = if (noNetwork) View.VISIBLE else View.GONE
        return noNetwork
    }

    /**
     * The stable flag is written before super, so it is already set when the screen finishes.
     */
    override fun onBackPressed() {
        // The VPN counts as settled unless it is connecting or stopping
        HomeState.vpnStable =
            VpnManager.state != BaseService.State.Connecting && VpnManager.state != BaseService.State.Stopping
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_back -> {
                onBackPressed()
            }
            // Retry repeats the same presenter load that onCreate queues.
            R.id.tv_retry -> {
                emptyView?.visibility = View.GONE
                findViewById<View>(R.id.layout_loading).visibility = View.VISIBLE
                executeOnWorker { setProStatus(false) }
            }
            R.id.title_bar_bg -> {
                findViewById<View>(R.id.layout_navigation).visibility = View.GONE
            }
            R.id.view_top -> {
                sortCountries(true, false)
            }
            R.id.view_bottom -> {
                sortCountries(false, false)
            }
            // Toggles the sort menu; the title bar or a chosen sort order hides it again.
            R.id.img_click_sort -> {
                findViewById<View>(R.id.layout_navigation).visibility =
                    if (findViewById<View>(R.id.layout_navigation).visibility != View.VISIBLE)
                        View.VISIBLE else View.GONE
            }
            // With no network, only the tip is shown. When the VPN is not connected, the servers
            // reload directly. When it is connected, a dialog with an ad asks first: confirm goes
            // through ChoiceStopListener with the same reload action, and cancel goes through
            // ChoiceCloseListener.
            R.id.img_click_speed -> {
                AnalyticsManager.getInstance().logEvent("speedTest")
                val reloadAction = ChoiceReloadAction(this)
                if (checkNetworkAndShowTip()) return
                if (!VpnManager.isConnected()) {
                    reloadAction.reloadServers()
                    return
                }
                if (speedAdView == null) {
                    speedAdView = findViewById<ViewStub>(R.id.stub_speed_ad).inflate()
                    (speedAdView!!.findViewById<View>(R.id.dialog_content) as TextView).text = getString(R.string.disconnect_refresh)
                    val confirmBtn = speedAdView!!.findViewById<TextView>(R.id.btn_i_confirm)
                    confirmBtn.text = getString(R.string.ok)
                    confirmBtn.setTextColor(AppHooks.getColor(this, R.color.green_trial_light))
                    speedAdView!!.visibility = View.VISIBLE
                    speedAdView!!.findViewById<View>(R.id.btn_i_cancel)!!.setOnClickListener(
                        ChoiceCloseListener(this)
                    )
                    speedAdView!!.findViewById<View>(R.id.btn_i_confirm)!!.setOnClickListener(
                        ChoiceStopListener(this, reloadAction)
                    )
                }
                // This runs on every connected tap, so the dialog reappears and a new ad is
                // requested each time.
                speedAdView!!.visibility = View.VISIBLE
                val adContainer = speedAdView!!.findViewById<View>(R.id.layout_ad)
                executeOnWorker(AdShowAction(adContainer))
            }
            // Needs a network like the speed button; with none, the tip is shown and the destroyed
            // flag is not set.
            R.id.img_testing_stop -> {
                if (checkNetworkAndShowTip()) return
                executeOnWorker { destroyed.set(true) }
            }
        }
    }

    /**
     * The executor still finishes tasks already queued after shutdown but rejects new ones.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.items.clear()
        adapter.context = null
        if (pointerAnimation != null) {
            pointerAnimation!!.cancel()
        }
        findViewById<View>(R.id.img_pointer)!!.clearAnimation()
        worker.shutdown()
    }

    /**
     * false stops the pointer and hides the whole bar. true shows the bar and starts the shared
     * animation, built once with 1000 ms per turn, infinite repeats and a linear interpolator.
     */
    fun setPointerAnimation(play: Boolean) {
        if (!play) {
            findViewById<View>(R.id.img_pointer).clearAnimation()
            val set = findViewById<View>(R.id.layout_ani_bar) as ConstraintLayout
            set.visibility = View.GONE
            return
        }
        findViewById<View>(R.id.layout_ani_bar).visibility = View.VISIBLE
        if (pointerAnimation == null) {
            pointerAnimation = RotationAnimation()
            pointerAnimation!!.setDuration(1000)
            pointerAnimation!!.setRepeatCount(Animation.INFINITE)
            pointerAnimation!!.setInterpolator(LinearInterpolator())
        }
        findViewById<View>(R.id.img_pointer)!!.startAnimation(pointerAnimation)
    }

    /**
     * Marking speedLoaded here makes later unforced loadLastSpeeds calls return early. The two ad
     * flags go to DelayedHideTask on the UI thread, and SpeedReport is queued on the worker only
     * when showAdAlways is true.
     */
    fun finishSpeedTest(
        showAdAlways: Boolean = true,
        showAdMaybe: Boolean = false,
        showAdSometimes: Boolean = false
    ) {
        speedLoaded = true
        runOnUiThread(DelayedHideTask(this, showAdMaybe, showAdSometimes))
        if (showAdAlways) {
            executeOnWorker(SpeedReport)
        }
    }

    /**
     * Logs the choice, sending "fast" for a smart entry and the city's country code otherwise,
     * then routes it. A smart entry confirms with true, a "free" tag confirms with false, and any
     * other tag only shows a toast, with no switch.
     */
    inner class CityClickListener {
        val activity: ChoiceActivity get() = this@ChoiceActivity

        fun onItemClick(countryTag: String, city: CityMode) {
            if (city.isSmart) {
                AnalyticsManager.getInstance().logEventWithString("nation_select", "type", "fast")
            } else {
                AnalyticsManager.getInstance().logEventWithString(
                    "nation_select", "type", city.countryCode
                )
            }
            val tag = city.tag
            val callback = ServerSelectResult(
                this, city
            )
            val action = ServerConfirmAction(
                this, city, tag, callback
            )
            if (city.isSmart) {
                action.confirmSwitch(true)
                return
            }
            if (tag == "free") {
                action.confirmSwitch(false)
            } else {
                AppHooks.showToast(this@ChoiceActivity, "Not Support Now!", 1)
            }
        }
    }

    companion object {
        const val selectedIndex = 0

        /**
         * A static bridge that forwards to the instance method, so callers outside Kotlin can
         * reach it.
         */
        @JvmStatic
        fun setPointerAnimation(activity: ChoiceActivity, play: Boolean) = activity.setPointerAnimation(play)

        /** mask bit 1 leaves enabled at its default, true. */
        @JvmStatic
        fun setSpeedButtonsEnabledDefault(activity: ChoiceActivity, enabled: Boolean, mask: Int) =
            activity.setSpeedControlsEnabled(if (mask and 1 != 0) true else enabled)
    }
}

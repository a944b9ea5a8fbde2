/*
 * Application class that sets up the process and tracks when the app moves between foreground and
 * background. onCreate wires the VPN manager to a profile file, creates notification channels,
 * cleans logs, may switch resources to Locale.US for right-to-left locales, and registers network
 * filters. When the process-name check passes, it then starts Audience Network, ActivityTracker
 * and two background jobs. ActivityTracker counts started activities in shared fields to detect
 * foreground and background changes, log timing events and tell cold launches from hot ones.
 * onUpgrade resets stored config.
 */
package tools.soldelor.proxy.free.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.network.filter.INetFilter
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.framework.activity.AppActivityFilter
import app.framework.log.DebugLog
import app.vpn.core.NotificationIntentFactory
import app.vpn.core.VpnManager
import net.jalvovia.event.RequestEventBus
import app.net.probe.NetProbe
import app.net.probe.ProbeTask
import app.util.AppUtils
import app.util.LanguageConstants
import app.protocol.ui.log.LogHelper
import app.protocol.ui.log.OldLogCleaner
import app.config.ProfileConfig
import app.upload.PaidEventReuploader
import app.upload.SessionPinger
import app.analytics.AnalyticsManager
import app.splash.SplashFinisher
import app.feedback.config.MainConfig
import tools.soldelor.proxy.free.ad.AdActivity
import tools.soldelor.proxy.free.connect.NetResultFilter
import tools.soldelor.proxy.free.connect.StatisticFilter
import tools.soldelor.proxy.free.home.ui.MainActivity
import unnamed.DispatchTask
import unnamed.TaskRunnable

class APP : DarkmagicApplication() {
    /**
     * Raised on every activity start and lowered on every stop, so a value above zero means at
     * least one activity is visible.
     */
    private var activityCount = 0
    private lateinit var handler: Handler
    var isInitialized = false
    @JvmField var lastCheckTime = 0L
    /**
     * Holds the SplashFinisher coroutine launched when an ad activity stops; the next activity
     * start cancels it.
     */
    private var activityJob: Job? = null
    /**
     * Weak, so the tracker does not keep an activity alive after it is gone; it is replaced on
     * every non-null activity start.
     */
    @JvmField var currentActivityRef: WeakReference<Activity>? = null

    // 状态变量：是否为冷启动（进程启动后第一次回到前台）
    @JvmField var coldLaunch = true
    private var isColdLaunch by ::coldLaunch

    /**
     * 进入前台的时间（用于计算 in 时长）
     */
    private var foregroundStartTime = 0L

    /**
     * 进入后台的时间（用于计算 bg 时长）
     */
    private var backgroundStartTime = 0L

    /**
     * 进程启动时间（用于首次启动统计）
     */
    private var launchTime = 0L


    fun isInForeground(): Boolean {
        return activityCount > 0
    }

    fun isForeground(): Boolean = isInForeground()
    /**
     * Builds a new set of the eight event actions on each call.
     */
    override fun getBroadcastActions(): Set<String>? {
        val actions: HashSet<String> = HashSet<String>()
        actions.add("com.darkmagic.android.framework.message.event.ACTION_network_state_changed")
        actions.add("com.darkmagic.android.framework.message.event.ACTION_tip_relogin")
        actions.add("com.darkmagic.android.framework.message.event.ACTION_tip_account")

        actions.add("com.darkmagic.android.framework.message.event.ACTION_main_panel_config")

        actions.add("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
        actions.add("com.darkmagic.android.framework.message.event.ACTION_connect_vpn")
        actions.add("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
        actions.add("com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED")
        return actions
    }

    companion object {

        /**
         * The JvmName renames keep the generated property getters from clashing with the
         * getAppContext() and getInstance() functions below, which have the same JVM signatures.
         */
        @JvmStatic
        @get:JvmName("appContextValue")
        val appContext: Context
            get() = DarkmagicApplication.getContext()

        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: APP
            get() = DarkmagicApplication.getApplication() as APP
        const val INITIAL_STATE = 0
        val context: Context get() = DarkmagicApplication.getContext()

        @JvmStatic
        fun getInstance(): APP = DarkmagicApplication.getApplication() as APP

        fun getAppContext(): Context = DarkmagicApplication.getContext()

        fun getAppInfo(): DarkmagicApplication.AppInfo = DarkmagicApplication.getAppInfo()
    }

    override fun isCrashReportEnabled(): Boolean {
        return false
    }

    /**
     * Returning true reports the throwable as handled; an Exception thrown by Crashlytics is
     * swallowed so that recording cannot fail the handler.
     */
    override fun handleException(e: Throwable): Boolean {
        e.printStackTrace()
        try {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (ex: Exception) {
            // ignore
        }
        return true
    }

    override fun onCreate() {
        super.onCreate()
        // Main-looper handler used by ActivityTracker to post delayed tasks.
        handler = Handler(Looper.getMainLooper())
        // 记录进程启动时间
        launchTime = System.currentTimeMillis()

        VpnManager.app = this
        // The profile file is created empty when missing, so VpnManager.profile points at a file
        // that exists on disk.
        val profileFile = File("${VpnManager.getContext().noBackupFilesDir}/p.rec")
        if (!profileFile.exists()) profileFile.createNewFile()
        VpnManager.profile = profileFile
        VpnManager.intentFactory = NotificationIntentFactory(MainActivity::class)
        // runBlocking stalls application startup on the main thread until the probe task finishes,
        // and only does so when NetProbe is not ready.
        if (!NetProbe.isReady()) runBlocking { ProbeTask().run() }
        // Notification channels exist only on API 26 and above: a quiet low-importance VPN service
        // channel and a high-importance reward channel with lights and vibration; the service-nat
        // channel is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager: NotificationManager? = ContextCompat.getSystemService(VpnManager.app, NotificationManager::class.java)
            val name: CharSequence = "VPN Service"
            val importance: Int = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel("service-vpn", name, importance)
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setVibrationPattern(longArrayOf(0))
            channel.setSound(null, null)
            val channel2: NotificationChannel = NotificationChannel("reward_tip", "Reward Tip", NotificationManager.IMPORTANCE_HIGH)
            channel2.enableLights(true)
            channel2.enableVibration(true)
            manager!!.createNotificationChannels(listOf(channel, channel2))
            manager.deleteNotificationChannel("service-nat")
        }
        AppActivityFilter.enable(AppActivityDelegate::class.java)


        val config = LogHelper
        val logDir = DebugLog.getLogDir()
        OldLogCleaner.deleteOldLogs(logDir, "proxy")
        OldLogCleaner.deleteOldLogs(logDir, "crash")

        val arabicLanguageCode: String = LanguageConstants.getArabicCode()
        val curLocale: Locale = Locale.getDefault()
        val countryCode: String = curLocale.country.uppercase(Locale.getDefault())
        val subCode: String? = MainConfig.getInstance().getLanguageCode()
        // Right-to-left locales only: the Arabic code with any country except XB keeps the locale
        // and stores the Arabic code if no language is saved yet; every other right-to-left case,
        // including Arabic with country XB, switches resources to Locale.US.
        if (TextUtils.getLayoutDirectionFromLocale(curLocale) == View.LAYOUT_DIRECTION_RTL) {
            if (arabicLanguageCode == curLocale.language && "XB" != countryCode) {
                if (subCode == null) {
                    MainConfig.getInstance().setLanguageCode(arabicLanguageCode)
                }
            } else {
                val newLocale = Locale.US
                val resources = resources
                val configuration = resources.configuration
                // setLocale is used from API 24 and the older locale field below it;
                // updateConfiguration then applies the change to the app's resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    configuration!!.setLocale(newLocale)
                } else {
                    configuration!!.locale = newLocale
                }
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }

        val classList = arrayListOf<Class<*>>(NetResultFilter::class.java, StatisticFilter::class.java)

        // 仅在尚未创建过过滤器时按类列表实例化
        if (RequestEventBus.listeners == null) {
            RequestEventBus.listeners = ArrayList()
        }
        val filters = RequestEventBus.listeners!!
        if (filters.isEmpty() && classList.isNotEmpty()) {
            for (filterClass in classList) {
                var filter: INetFilter? = null
                try {
                    filter = filterClass.newInstance() as INetFilter
                    RequestEventBus.listeners!!.add(filter)
                } catch (e: InstantiationException) {
                    Log.e("HttpStack", "", e)
                } catch (e: IllegalAccessException) {
                    Log.e("HttpStack", "", e)
                }
                if (filter != null) {
                    String.format("createFilter:%s", filter.name())
                    continue
                }
                String.format("createFilter failed:%s", filterClass.simpleName)
            }
        }
        FirebaseApp.initializeApp(this)

        // The current process's name is found by matching its pid; it stays null if the list is
        // null or no entry matches.
        val manager: ActivityManager =
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? =
            manager.runningAppProcesses
        var processName: String? = null
        if (runningAppProcesses != null) {
            for (processInfo in runningAppProcesses) {
                if (processInfo.pid == Process.myPid()) {
                    processName = processInfo.processName
                    break
                }
            }
        }

        // True when the process name differs from the package name or is unknown. For example, a
        // process named "<package>:remote" gives true, and the method returns below.
        val result: Boolean = processName?.equals(getPackageName()) != true
        AnalyticsManager.setEnabled(result)
        AnalyticsManager.getInstance()
        // 非主进程不初始化广告和后台任务
        if (AnalyticsManager.isEnabled()) {
            return
        }
        AudienceNetworkAds.initialize(this)

        // Registered only past that return, so activityCount stays 0 in processes that return
        // early.
        registerActivityLifecycleCallbacks(ActivityTracker())
        // Both jobs run on GlobalScope with the IO dispatcher and are not tied to any activity's
        // lifecycle.
        GlobalScope.launch(Dispatchers.IO) { SessionPinger().run() }
        GlobalScope.launch(Dispatchers.IO) { PaidEventReuploader(this).reupload() }
    }

    /**
     * Inner class, so its callbacks read and write the enclosing APP's counters, timestamps and
     * launch flag directly.
     */
    inner class ActivityTracker : Application.ActivityLifecycleCallbacks {
        @JvmField
        val outer: APP = this@APP

        /**
         * launchTime is set in onCreate, so this logs the seconds from process start to
         * MainActivity creation, and it does so on every MainActivity creation.
         */
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            // MainActivity 创建完成（冷启动路径）
            if (activity is MainActivity) {
                // 计算从进程启动到主界面创建的时长
                val seconds = AppUtils.secondsSince(launchTime)
                AnalyticsManager.getInstance().logEventWithInt("period_launch_cold",
                    "period_value_second",
                    seconds)
            }
        }

        override fun onActivityStarted(activity: Activity?) {
            // Starting any activity cancels a pending SplashFinisher job from an ad activity that
            // just stopped.
            activityJob?.cancel(null)
            if (activity != null) {
                currentActivityRef = WeakReference(activity)
            }

            // Read before a MainActivity start clears it, so a cold start straight into it stays cold.
            val coldStart = isColdLaunch
            // MainActivity 启动过之后，再回到前台属于热启动
            if (activity is MainActivity) {
                isColdLaunch = false
            }

            // Only the start that lifts the count from zero counts as entering the foreground.
            // Example: A starts (0→1, events logged), B starts (1→2, nothing), A stops (2→1), B
            // stops (1→0, background).
            if (activityCount <= 0) {
                val nowForeground = System.currentTimeMillis()
                val lastBgTime = backgroundStartTime

                // 记录本次进入前台时间
                foregroundStartTime = nowForeground

                // 曾进入过后台时，上报在后台停留的时长 (period_out)
                if (lastBgTime > 0) {
                    val minutes = AppUtils.minutesSince(lastBgTime)
                    AnalyticsManager.getInstance().logEventWithInt("period_out",
                        "period_value_min",
                        minutes)
                }

                // 冷启动 -> launch_cold 并记录 sourcePage；热启动 -> launch_hot
                if (coldStart) {
                    AnalyticsManager.getInstance().logEvent("launch_cold")
                    MainActivity.sourcePage = "coldLaunch"
                } else {
                    AnalyticsManager.getInstance().logEvent("launch_hot")
                }
                handler.postDelayed(DispatchTask(5, this, activity), 80L)
            }
            // Incremented after the check above, so the check sees the count from before this
            // start.
            activityCount++
        }
        override fun onActivityResumed(activity: Activity?) {
        }
        override fun onActivityPaused(activity: Activity?) {
        }
        override fun onActivityStopped(activity: Activity?) {
            // Reaching zero means the last started activity has stopped.
            activityCount--
            if ((activityCount == 0)) {

                // 所有页面均已停止，应用进入后台
                backgroundStartTime = System.currentTimeMillis()
                // Skipped if the app never recorded a foreground entry.
                if (foregroundStartTime > 0L) {
                    AnalyticsManager.getInstance().logEventWithInt("period_in",
                        "period_value_second",
                        AppUtils.secondsSince(foregroundStartTime))
                }

                activity?.let {
                    if (it is MainActivity) {
                        // 退出 APP 时，下次回来属于热启动
                        MainActivity.sourcePage = "hotLaunch"
                    }
                }
                handler.postDelayed(TaskRunnable(5,this), 800L)
            }

            // Checked on every stop, not only when the count reaches zero. It covers this app's
            // AdActivity, the Google Mobile Ads activity and the Audience Network activity.
            if (activity is AdActivity || activity is com.google.android.gms.ads.AdActivity || activity is AudienceNetworkActivity) {
                activityJob = GlobalScope.launch { SplashFinisher(activity).finish() }
            }
        }
        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }
        override fun onActivityDestroyed(activity: Activity?) {
        }
    }

    /**
     * Sets ifu to false, clears the two ad strings and the current profile city, and flags a
     * legacy upgrade when the old version code is below 102020. fuv_time is written only while it
     * is still 0, so the first recorded time is kept.
     */
    override fun onUpgrade(oldVersionCode: Int) {
        MainConfig.getInstance().getBoolean("ifu", true)
        MainConfig.getInstance().putBoolean2("ifu", false)
        MainConfig.getInstance().putString2("an_ads", "")
        MainConfig.getInstance().putString2("ao_ads", "")
        ProfileConfig.getInstance().putString2("current_profile_city", null)
        if (oldVersionCode < 102020) {
            MainConfig.getInstance().setLegacyUpgrade(true)
        }
        MainConfig.getInstance().apply {
            if (this.getLong("fuv_time", 0) == 0L) {
                putLong2("fuv_time", System.currentTimeMillis())
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed right after the base context attaches, which happens before onCreate.
        MultiDex.install(this)
    }
}

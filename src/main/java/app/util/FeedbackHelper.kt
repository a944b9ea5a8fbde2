/*
 * Launches feedback-related screens and builds a device report for support mail. sendEmail opens a
 * mail chooser whose body is either a caller-given header or the report from buildDeviceInfo.
 * buildDeviceInfo reads hardware, display, locale, network and account details into one text
 * block. openInPlayStore opens a store page and falls back to openUrl in a browser. Launch
 * failures are caught and turned into a log entry, a fallback or a false result.
 */
package app.util

import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import com.soldelor.proxy.connect.base.NativeCall

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Locale

import tools.soldelor.proxy.free.base.APP

import unlimited.securevpn.freevpn.R

import app.account.AccountManager
import app.config.PreferenceHolder
import app.feedback.config.MainConfig
import app.network.NetworkUtils
import app.upload.SessionManager

/**
 * Holds no state; every member works only from its arguments and app-wide singletons.
 */
object FeedbackHelper {
    /** The name Java callers use for this object. */
    @JvmField
    val shared: FeedbackHelper = this

    /**
     * Every argument but context is optional, and the recipient list defaults to the single
     * address in the home_email string resource.
     */
    fun sendEmail(
        context: Context,
        errorCode: String? = null,
        extraImage: String? = null,
        extraHeader: String? = null,
        addresses: Array<String> = arrayOf(
            context.getString(R.string.home_email)
        )
    ) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, addresses)
            // A null or empty extraHeader gives the full device report; otherwise the body is
            // extraHeader followed by errorCode, or by nothing when errorCode is null, with no
            // device info.
            putExtra(
                Intent.EXTRA_TEXT,
                if (TextUtils.isEmpty(extraHeader)) buildDeviceInfo(context, errorCode) else extraHeader + (errorCode ?: "")
            )

            extraImage?.takeIf { it.isNotEmpty() }?.let { ext ->
                putExtra(Intent.EXTRA_STREAM, Uri.parse(ext))
                // Replacing message/rfc822 with an image type makes the chooser offer apps that
                // accept the attached image.
                type = "image/*"
            }
        }
        val chooser = Intent.createChooser(intent, context.getString(R.string.select_mail_tips))
        // Without any mail app the chooser can't be shown, and nothing is sent.
        try { context.startActivity(chooser) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
    }

    /**
     * Each section is appended in a fixed order, one line per field, and the final "From" line has
     * no trailing newline.
     */
    fun buildDeviceInfo(context: Context, errorCode: String?): String {
        val params = StringBuffer().apply {
            append("\n")
            append("\n")
            append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014")
            append("\n")
            append("For fixing problem, please keep info below:")
            append("\n")
            val manufacturer = Build.MANUFACTURER
            append("Manufacturer:  $manufacturer")
            append("\n")
            // Total RAM is the second field of the first /proc/meminfo line, in kB
            var ram = 0L
            try {
                val localBufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8192)
                val firstLine: String = localBufferedReader.readLine()
                val fields = firstLine.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // For a first line such as "MemTotal: 3903112 kB", splitting on whitespace gives
                // the fields MemTotal:, 3903112 and kB, so ram becomes 3903112 × 1024 bytes; if
                // the read throws an IOException, ram stays 0.
                ram = Integer.valueOf(fields[1])!!.toLong() * 1024
                localBufferedReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            append("RAM:  ${FileSizeFormatter.formatSize(ram)}")
            append("\n")
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            // Total storage is block count times block size for the data partition, which counts
            // all of it, not just the free space.
            val totalStorage = stat.blockCountLong * blockSize
            append("STORAGE:  ${FileSizeFormatter.formatSize(totalStorage)}")
            append("\n")
            val model = Build.MODEL
            append("Model:  $model")
            append("\n")
            append("Device: " + MainConfig.instance.deviceId)
            append("\n")
            append("Power: ")
            // A device counts as rooted when any known su binary exists
            val suPaths = arrayOf(
                "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su"
            )
            if (suPaths.any { File(it).exists() }) {
                append("Master")
            } else {
                append("Normal")
            }
            append("\n")
            append("Resolution:  ")
            val dm = DisplayMetrics()
            // The window manager comes from the application context, not the context passed in.
            val windowManager = run {
                APP.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            windowManager.defaultDisplay.getMetrics(dm)
            val widthPixels = dm.widthPixels
            val heightPixels = dm.heightPixels

            // Printing the shorter side first keeps the line stable across orientations, so a 2400
            // × 1080 landscape screen still prints 1080x2400.
            if (heightPixels > widthPixels) {
                append("${widthPixels}x$heightPixels")
            } else {
                append("${heightPixels}x$widthPixels")
            }
            append("\n")
            append("System Language:  ${Locale.getDefault().toLanguageTag()}")
            append("\n")
            append("App Language:  ${LocaleUtils.getCurrentLocale(APP.getAppContext()).language}")
            append("\n")
            append("Android Version:  ${Build.VERSION.RELEASE}")
            append("\n")
            val networkType = NetworkUtils.getNetWorkType(context)
            append("Network Type:  $networkType")
            append("\n")
            // The stored user country code is followed by SessionManager.userIpCode in square
            // brackets.
            append(
                "Country Code:  " + PreferenceHolder.getInstance()
                    .userCountryCode + " [" + SessionManager.userIpCode + "]"
            )
            append("\n")
            val uiModeManager =
                APP.getAppContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            append("isTv  :" + (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) + '\n')
            val nativeCall = NativeCall
            // The Google service line appears only when the check fails, so its absence means the
            // check passed.
            if (!nativeCall.checkGoogleService(APP.getAppContext())) {
                append("google_service_error: " + nativeCall.getGoogleName(APP.getAppContext()) + '\n')
            }
            // The error code line is added only for a non-null code.
            if (errorCode != null) {
                append("Error Code:  $errorCode")
                append("\n")
            }

            append(
                "Account: " + AccountManager.getInstance().getAccount() + " Level: " +
                    AccountManager.getInstance().getUserLevel() + ' '
            )
                .append("\n")
            val isPro = AccountManager.getInstance().isPro()
            append("isPro: $isPro\n")
            val vipLevel = AccountManager.getInstance().vipLevel
            append("vipLevel: $vipLevel\n")

            append(
                "From: " + APP.getAppContext()
                    .getString(R.string.app_name) + " " + APP.getAppInfo().getVersionName() + "(" +
                    APP.getAppInfo().getAppVersionCode() + ")"
            )
        }
        return params.toString()
    }


    /**
     * Any exception from parsing or starting the activity gives false instead of reaching the
     * caller.
     */
    fun openUrl(url: String): Boolean {
        return try {
            val browser = Intent(Intent.ACTION_VIEW)
            browser.data = Uri.parse(url)
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an Activity.
            browser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            APP.getAppContext().startActivity(browser)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Open app page in google play by https://play.google.com/store/apps/details?id=Packagename
     */
    fun openInPlayStore(pkgName: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")
        // getApplicationInfo throws when the Play Store app isn't installed, so the intent is
        // pinned to that package only when it exists; otherwise it stays a generic view intent.
        try {
            val pm = APP.getAppContext().packageManager
            pm.getApplicationInfo("com.android.vending", 0)
            intent.setPackage("com.android.vending")
        } catch (ex: Exception) {
            // Nothing
        }

        try {
            APP.getAppContext().startActivity(intent)
        } catch (ex: Exception) {
            // If no app can open the intent, the same store address is retried through openUrl,
            // and its result is ignored.
            openUrl("https://play.google.com/store/apps/details?id=$pkgName")
            //细节页面open google失败，使用浏览器
        }

    }
}

package app.splash

import android.content.Context
import app.upload.ApiRepository
import app.upload.SyncLoopJob
import kotlinx.coroutines.GlobalScope
import tools.soldelor.proxy.free.base.APP
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Where the app's API lives: every API URL is https://{current host}/{domain}/v1/{path}, the host
 * being the one the host race last found working (main_config "last_avb_d"), else the first of
 * the host list. Also the report, IP-info and upload URLs and the files the API answers are
 * cached in.
 */
object ServerConfig {
    /** Sent as the "scum" header and field. */
    const val platform: String = "android"

    /** The API's path prefix. */
    const val domain: String = "api"

    /** The product name the feedback upload carries. */
    const val appProduct: String = "securevpn"

    /** True once the host race has picked a host for this start. */
    @JvmField
    val ready = AtomicBoolean(false)

    /** True while the host race runs. */
    @JvmField
    val checking = AtomicBoolean(false)

    @JvmField
    val countryNameResolver = app.splash.CountryNameResolver

    @get:JvmName("countryNameResolverObject")
    val CountryNameResolver: CountryNameResolver
        get() = countryNameResolver

    fun getCountryNameResolver(): CountryNameResolver = countryNameResolver

    /** The first host of the app's host list, used until the race has found one. */
    val defaultAvbDate: String
        get() = ApiRepository.loadDomains(ApiRepository.instance).firstOrNull() ?: ""

    /** The host API calls go to now. */
    val host: String
        get() = app.config.MainConfig.getInstance().getLastAvbDate()

    fun apiHost(): String = host

    fun getReportHost(): String = host

    fun resolveUrl(path: String): String = "https://$host/$domain/v1/$path"

    fun resolve(path: String): String = resolveUrl(path)

    fun buildUrl(path: String): String = resolveUrl(path)

    /** The IP-lookup service used when the API's own lookup fails ({base}json, {base}{ip}/json). */
    fun getBaseUrl(): String = "https://$host/ipapi/"

    fun getIpInfoUrl(): String = "https://$host/ipinfo/"

    fun getIpQueryUrl(): String = resolveUrl(APP.appContext.getString(unlimited.securevpn.freevpn.R.string.ip_query_url))

    fun getUploadUrl(): String = resolveUrl(APP.appContext.getString(unlimited.securevpn.freevpn.R.string.feedback_upload_url))

    fun reportUrl(): String = "https://$host/report/speed_test/"

    fun getDelayReportUrl(): String = "https://$host/report/ss_delay/"

    /** The smart-connect answer kept for when the API can't be reached. */
    val logPath: String
        get() = File(APP.appContext.filesDir, "smart_connect.json").path

    val CACHE_FILE_PATH: String
        get() = logPath

    val cacheFilePath: String
        get() = logPath

    /** The server list kept for 10 minutes. */
    val configFilePath: String
        get() = File(APP.appContext.filesDir, "server_config.json").path

    fun getCountryName(ctx: Context, code: String?): String = countryNameResolver.getCountryName(ctx, code)

    fun getCountryIcon(code: String?): Int = countryNameResolver.getFlagRes(code)

    /**
     * Races the hosts for at most timeoutMs and keeps the winner.
     */
    suspend fun load(vpnActive: Boolean, timeoutMs: Long) {
        checking.set(true)
        // The checks go on in the background; the race ends when the time is up.
        SyncLoopJob(vpnActive, timeoutMs).run(GlobalScope)
    }
}

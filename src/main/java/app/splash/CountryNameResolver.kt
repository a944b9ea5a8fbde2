package app.splash

import android.content.Context
import androidx.annotation.DrawableRes
import java.util.Locale
import unlimited.securevpn.freevpn.R

/**
 * Names and URLs around countries and IP lookups: the API's IP query and upload URLs (held by
 * ServerConfig), the third-party IP-info base, a country's display name and flag, and the names of
 * the lookup services shown as the IP screen's provider.
 */
object CountryNameResolver {

    val host: String
        get() = ServerConfig.host

    fun resolve(path: String): String = ServerConfig.resolve(path)

    fun getIpQueryUrl(): String = ServerConfig.getIpQueryUrl()

    fun getUploadUrl(): String = ServerConfig.getUploadUrl()

    /** Base of the ipinfo-style lookup, ending in "/": {base}json or {base}{ip}/json. */
    fun getIpInfoUrl(): String = ServerConfig.getIpInfoUrl()

    fun getReportHost(): String = ServerConfig.getReportHost()

    fun getDelayReportUrl(): String = ServerConfig.getDelayReportUrl()

    /** The service behind getIpInfoUrl (its answer carries "loc"). */
    fun getProviderName(): String = "ipinfo.io"

    /** The service behind ServerConfig.getBaseUrl, the first fallback of the IP lookup. */
    fun getAlternateProviderName(): String = "ipapi.co"

    /**
     * The country's name in the app's current language; for "SMART" the smart entry's name; for a
     * code that is no ISO country (a group such as "Premium") the code itself.
     */
    fun getCountryName(ctx: Context, code: String?): String {
        if (code.isNullOrEmpty()) return ""
        if (code == "SMART") return ctx.getString(R.string.smart_location)
        if (code.uppercase(Locale.ROOT) !in Locale.getISOCountries()) return code
        val locale = ctx.resources.configuration.locales.get(0)
        val name = Locale("", code).getDisplayCountry(locale)
        return if (name.isNullOrEmpty()) code else name
    }

    /** The drawable flag_<code> when the app ships one, else the plain placeholder flag. */
    @DrawableRes
    fun getFlagRes(code: String?): Int {
        val context = com.matrix.framework.DarkmagicApplication.getContext()
        if (!code.isNullOrEmpty() && context != null) {
            val id = context.resources.getIdentifier(
                "flag_" + code.lowercase(Locale.ROOT), "drawable", context.packageName
            )
            if (id != 0) return id
        }
        return R.drawable.screens_flag_default
    }
}

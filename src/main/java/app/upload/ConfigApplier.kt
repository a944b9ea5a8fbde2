/*
 * Downloads the remote settings object and copies recognised keys into local preference stores.
 * The URL comes from a string resource passed through the country name resolver, and the request
 * goes through the shared HTTP client with headers from the repository. After success or failure
 * is logged to analytics, a successful response has its ip-country header saved and its result
 * object walked key by key. Each known key is checked and written to MainConfig, ProfileConfig or
 * LogStore under its own storage key, and unknown keys are skipped. A failed request changes no
 * stored setting.
 */
package app.upload

import app.config.ProfileConfig as PreferenceHolder
import app.upload.ProxyState as ServerRegistry
import app.analytics.AnalyticsManager
import app.config.MainConfig
import app.splash.ServerConfig
import app.vpn.core.LogStore
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R

class ConfigApplier(var scope: CoroutineScope? = null) {
    fun run() {
        val countryNameResolver = ServerConfig.getCountryNameResolver()
        val resolve =
            countryNameResolver.resolve(APP.getAppContext().getString(R.string.setting_url))
        val repository = ApiRepository.instance
        val sign = repository.buildHeaders()
        val result = ServerRegistry.getHttpClient().get(resolve, sign)
        if (result.isSuccessful()) {
            AnalyticsManager.instance().logEventWithString(
                "access_success", "name", resolve
            )
        } else {
            AnalyticsManager.instance().logEventWithString("access_failed", "name", resolve)
        }

        if (result.isSuccessful()) {
            // When parseResultInfo gives null, info and names are null as well, so the loop below
            // is skipped and only the header is saved.
            val bodyDataInfo = repository.parseResultInfo(result.getBody())
            val info = bodyDataInfo?.getResult()
            val headers = result.getHeaders()
            if (headers != null) {
                // The header may be absent, and whatever the lookup yields, including null, is
                // passed on to saveUserIpCode.
                repository.saveUserIpCode(headers["ip-country"])
            }
            val names = info?.names()
            if (names != null) {
                var i = 0
                val len = names.length()
                // every key of the result object carries one remote setting
                while (i < len) {
                    // names() lists the keys of the JSON object, so each element is a key string.
                    val obj = names.get(i) as String
                    // optString returns numbers and nested objects in their text form, which is
                    // why numeric keys are parsed again below.
                    val setting = info!!.optString(obj)
                    if (setting != null) {
                        val api = ApiRepository.instance
                        when (obj) {
                            "knee" -> {
                                // For knee the parsed integer is stored under the different key
                                // sad; when ToIntParser returns null the previous value stays in
                                // place.
                                val value = ToIntParser().invoke(setting)
                                if (value != null) MainConfig.getInstance()
                                    .putInt2("sad", value)
                            }
                            "mahdi" -> {
                                MainConfig.getInstance().putString2("mahdi", setting)
                            }
                            "fond" -> {
                                val value = ToIntParser().invoke(setting)
                                if (value != null) MainConfig.getInstance()
                                    .putInt2("fond", value)
                            }
                            "octets" -> {
                                val value = ToIntParser().invoke(setting)
                                // octets goes to ProfileConfig rather than MainConfig, under
                                // auth_access_upper.
                                if (value != null) PreferenceHolder.getInstance()
                                    .putInt2("auth_access_upper", value)
                            }
                            "issuer" -> MainConfig.getInstance()
                                .putString2("flead_a", setting)
                            "nina" -> if (setting.isNotEmpty()) {
                                try {
                                    // nina holds a nested JSON object and each missing field falls
                                    // back to a default, so {"admin":30} stores cato=30, icp_to=1,
                                    // sta2_to=5, conn_ato=10 and loading_ato=8; text that fails to
                                    // parse throws here, before any put.
                                    val json = JSONObject(setting)
                                    MainConfig.getInstance()
                                        .putInt2("cato", json.optInt("admin", 20))
                                    MainConfig.getInstance()
                                        .putInt2("icp_to", json.optInt("icmp", 1))
                                    MainConfig.getInstance()
                                        .putInt2("sta2_to", json.optInt("check", 5))
                                    MainConfig.getInstance()
                                        .putInt2("conn_ato", json.optInt("ad", 10))
                                    MainConfig.getInstance()
                                        .putInt2("loading_ato", json.optInt("loading_ad", 8))
                                } catch (e: Exception) {
                                    // a malformed value is ignored
                                }
                            }
                            "woo" -> if (setting.isNotEmpty() && setting.contains("_")) {
                                val parts = setting.split("_")
                                if (parts.size == 2) {
                                    try {
                                        // Both parts are converted before either put, so "3_7"
                                        // stores woo_f=3 and woo_p=7, while "a_7" stores nothing
                                        // and "3_7_9" fails the size check.
                                        val first = parts[0].toInt()
                                        val second = parts[1].toInt()
                                        MainConfig.getInstance().putInt2("woo_f", first)
                                        MainConfig.getInstance().putInt2("woo_p", second)
                                    } catch (e: Exception) {
                                        // a malformed value is ignored
                                    }
                                }
                            }
                            "yussa" -> if (setting.isNotEmpty() && setting.contains("-")) {
                                // yussa is kept as raw text once it contains a hyphen; its format
                                // is not checked further.
                                MainConfig.getInstance().putString2(
                                    "auto_disconn", setting
                                )
                            }
                            "aborad" -> if (setting.contains("_") && setting.split("_")
                                    .size == 3
                            ) {
                                // aborad is kept only with exactly three underscore-separated
                                // parts, so "1_2_3" is stored and "1_2" or "1_2_3_4" is dropped;
                                // the parts themselves are not checked.
                                MainConfig.getInstance().putString2("speed_rap", setting)
                            }
                            "paints" -> {
                                val value = ToFloatParser().invoke(setting)
                                // paints is written straight through the MainConfig preferences
                                // editor as a float, and apply saves it asynchronously.
                                if (value != null) MainConfig.getInstance().getPrefs().edit()
                                    .putFloat("paints", value).apply()
                            }
                            "hopi" -> {
                            }
                            "pieta" -> {
                                val value = ToIntParser().invoke(setting)
                                // pieta is stored in ProfileConfig as connect_bias.
                                if (value != null) PreferenceHolder.getInstance()
                                    .putInt2("connect_bias", value)
                            }
                            "remover_show" -> {
                                val value = ToIntParser().invoke(setting)
                                if (value != null) MainConfig.getInstance()
                                    .putInt2("remover_show", value)
                            }
                            "applock_show" -> {
                                val value = ToIntParser().invoke(setting)
                                if (value != null) MainConfig.getInstance()
                                    .putInt2("applock_show", value)
                            }
                            "notate" -> if (setting.equals("tcp", ignoreCase = true)) {
                                // Only tcp, in any letter case, turns test_mtd off; every other
                                // value, including empty text, turns it on.
                                MainConfig.getInstance().putBoolean2("test_mtd", false)
                            } else {
                                MainConfig.getInstance().putBoolean2("test_mtd", true)
                            }
                            "bomber" -> {
                                // The value is stored as returned by encodeBase64Reversed, not in
                                // its received form.
                                val key = api.encodeBase64Reversed(setting)
                                MainConfig.getInstance().putString2("bomber", key)
                            }
                            "volute" -> if (setting.isNotEmpty() &&
                                PreferenceHolder.getInstance().getModecDomain().isEmpty()
                            ) {
                                // modec_domain is filled only while getModecDomain() is empty, so
                                // once a domain is held later values are ignored.
                                PreferenceHolder.getInstance()
                                    .putString2("modec_domain", setting)
                            }
                            "ec" -> if (setting.isNotEmpty()) {
                                // save is called right after each LogStore property is set, for ec
                                // here and for manis below.
                                LogStore.getInstance()
                                    .setProperty("proxy_test_domain", setting)
                                LogStore.getInstance().save()
                            }
                            "manis" -> if (setting.isNotEmpty()) {
                                LogStore.getInstance()
                                    .setProperty("using_test_domain", setting)
                                LogStore.getInstance().save()
                            }
                        }
                    }
                    // The index advances for every key, recognised or not, so an unknown key never
                    // stops the loop.
                    i++
                }
            }
        }
    }
}

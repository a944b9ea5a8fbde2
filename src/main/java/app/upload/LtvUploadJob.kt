/*
 * Builds one ad revenue event as nested JSON and uploads it through EventReporter under the Paid
 * tag. If that upload returns -1, run flushes DebugLog, waits ten seconds and tries once more. If
 * the retry also returns -1, the payload is stored in the local paid-upload table. Each attempt's
 * outcome is logged to EventTracker, and run suspends during the wait, so it must be called from a
 * coroutine.
 */
package app.upload

import app.analytics.EventTracker
import app.ad.config.PaidUploadInfo
import app.ad.config.SecureDbHolder
import app.config.PreferenceHolder
import app.ad.config.insertPaidUploads
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import core.util.DebugLog
import kotlinx.coroutines.delay
import app.vpn.core.VpnManager
import vpnlib.connect.service.core.manager.isConnected
import java.util.Locale

/**
 * costKind picks which key pair carries cost and costType, and show chooses ad_show over ad_click.
 */
class LtvUploadJob(private val aid: String, private val afr: String, private val type: String, private val show: Boolean, private val costKind: Int, private val cost: Long, private val costType: String, private val plat: String, private val adst: Int, private val adip: String) {
    companion object {
        /** The job under the parameter names AdValueLogger passes (same order); no source id sends "". */
        operator fun invoke(placementId: String, position: String, adType: String, valid: Boolean, precision: Int, microsRevenue: Long,
                            currency: String, adSourceId: String, publisherAppId: Int, dependentAdUnitId: String?) =
            LtvUploadJob(placementId, position, adType, valid, precision, microsRevenue, currency, adSourceId, publisherAppId, dependentAdUnitId.orEmpty())
    }

    suspend fun run() {
        val eventReporter = EventReporter
        val msg = JsonObject()
        msg.add("dt", eventReporter.timestamp())
        val moment = JsonObject()
        val realArray = JsonArray()
        val vObj = JsonObject()

        vObj.addProperty("aid", aid)
        vObj.addProperty("afr", afr)
        vObj.addProperty("type", type)
        vObj.addProperty("plat", plat)

        vObj.addProperty("point", if (show) "ad_show" else "ad_click")

        // Only 1, 2 and 3 add cost fields: costKind 2 with cost 1500 writes ad_cost 1500 plus
        // ad_type, and any other value sends no cost at all.
        when (costKind) {
            1 -> {
                vObj.addProperty("g_cost", cost)
                vObj.addProperty("g_type", costType)
            }
            2 -> {
                vObj.addProperty("ad_cost", cost)
                vObj.addProperty("ad_type", costType)
            }
            3 -> {
                vObj.addProperty("r_cost", cost)
                vObj.addProperty("r_type", costType)
            }
        }

        val vpn = VpnManager
        val vpnOn = if (vpn.isConnected) 1 else 0
        vObj.addProperty("connSt", vpnOn)
        // ss, the profile name, is added only while connected, and a null profile gives it no
        // name.
        if (vpnOn != 0) {
            val si = vpn.readProfile()
            vObj.addProperty("ss", si?.name)
        }

        vObj.addProperty("firFr", PreferenceHolder.get().usedProxyMode)
        vObj.addProperty("userFr", vpn.lastStartTime)
        vObj.addProperty("setFr", Locale.getDefault().country)
        vObj.addProperty("adst", adst)
        vObj.addProperty("adip", adip)

        // Resulting shape: dt, moment.real holding this single object, and nm co_ad, plus whatever
        // addDeviceInfo puts in before serialization.
        realArray.add(vObj)
        moment.add("real", realArray)
        msg.add("moment", moment)
        msg.addProperty("nm", "co_ad")
        EventReporter.addDeviceInfo(msg)
        val data = msg.toString()
        val code = EventReporter.uploadReport(data, "Paid")
        // Any negative code is logged as fail, but only -1 leads to the retry and the stored copy,
        // and the retry resends the same serialized string.
        EventTracker.get().logEventWithString("ltv_upload", "result", if (code < 0) "fail" else "success")
        if (code == -1) {
            DebugLog.flush()
            delay(10000L)
            val code2 = EventReporter.uploadReport(data, "Paid")
            EventTracker.get().logEventWithString("ltv_reupload", "result", if (code2 < 0) "fail" else "success")
            if (code2 == -1) {
                DebugLog.flush()
                SecureDbHolder.instance.paidUploadDao().insertPaidUploads(PaidUploadInfo(data))
            }
        }
    }
}

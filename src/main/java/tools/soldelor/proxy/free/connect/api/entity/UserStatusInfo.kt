/*
 * Carries a user's account status read from JSON: email, expiry details, last-type details, VIP
 * level, token, type and active devices. Most fields take short JSON keys through SerializedName.
 * Nested objects are nullable, and lists start empty.
 */
package tools.soldelor.proxy.free.connect.api.entity

import com.google.gson.annotations.SerializedName

class UserStatusInfo : BaseResult() {

    @SerializedName("na")
    var email: String? = null

    @SerializedName("saw")
    var expiredInfo: ExpiredInfo? = null

    @SerializedName("ignore_region")
    var ignoreRegion: Boolean = false

    @SerializedName("waits")
    var isEmailNull: Boolean = false

    @SerializedName("sully")
    var lastInfo: LastInfo? = null

    @SerializedName("poon")
    var vipLevel: String? = null

    var token: String? = null

    @SerializedName("bridle")
    var activeDeviceList: List<Device> = ArrayList()
    var type: String? = null


    inner class ExpiredInfo {
        @SerializedName("utc_ts")
        var curTime: Long = 0

        @SerializedName("extend")
        var presentDays: Int = 0

        /**
         * This starts at -1, while curTime starts at 0.
         */
        @SerializedName("timestamp")
        var timeStamp: Long = -1
    }

    inner class LastInfo {
        var type: String? = null

        /**
         * The key "saw" holds a number here, but in the outer object it holds ExpiredInfo. Because
         * the property is a val, Kotlin code cannot reassign it.
         */
        @SerializedName("saw")
        val expiredTime: Long = -1
    }

    inner class Device {
        var name: String = ""

        @SerializedName("dev_id")
        var devID: String = ""
    }
}

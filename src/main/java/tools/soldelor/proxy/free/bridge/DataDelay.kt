/*
 * A data holder mapped to JSON by its SerializedName keys; @Keep stops shrinking from renaming or
 * removing it.
 */
package tools.soldelor.proxy.free.bridge

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
class DataDelay() {
    @SerializedName("deacon")
    var usedTs: Long = 99999

    @SerializedName("right")
    var model = "icmp"

    @SerializedName("smooch")
    var ssIp: String = ""

    @SerializedName("boyish")
    var ssDomain: String = ""

    @SerializedName("auth_code")
    var authCode: Int = -1

    @SerializedName("auth_used_ts")
    var authUsedTime: Long = -1

    @SerializedName("gam")
    var checkDomain: ArrayList<String>? = null

    /**
     * Has no SerializedName, so it maps to a key matching its own name.
     */
    var selected = 0
}

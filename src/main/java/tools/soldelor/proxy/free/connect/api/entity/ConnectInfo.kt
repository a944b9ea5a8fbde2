/*
 * Describes connection choices read from JSON: a list of mode strings and a list of options. Each
 * option carries an address, location names and a list of queues. Each queue holds port, secret,
 * path, method and model settings. Options and queues are Serializable, so they can be passed on
 * as serialized objects.
 */
package tools.soldelor.proxy.free.connect.api.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConnectInfo : BaseResult() {

    @SerializedName("gauze")
    var useMode: List<String> = ArrayList()

    @SerializedName("manges")
    var optionList: List<OptionInfo> = ArrayList()

    inner class OptionInfo : Serializable {

        // This is the only nullable string in an option, so it can stay null when the key is
        // absent.
        @SerializedName("gaddi")
        var domain: String? = null

        var ip: String = ""

        @SerializedName("clads")
        var cityName: String = ""

        @SerializedName("rubble")
        var countryName: String = ""

        @SerializedName("plaice")
        var countryCode: String = ""

        @SerializedName("gambit")
        var queues: List<Queue> = ArrayList()

        // This has no SerializedName, so it uses its own name as the JSON key; it starts as false.
        var bPingSuccess: Boolean = false

        inner class Queue : Serializable {
            @SerializedName("port")
            var remotePort: Int = 0

            @SerializedName("secret")
            var ticket: String = ""

            @SerializedName("dusk")
            var path: String = ""

            @SerializedName("method")
            var method: String = ""

            @SerializedName("right")
            var model: String = ""
        }
    }
}

/*
 * Holds an announcement read from JSON, with title, content and an optional button; the keys
 * "openly" and "scab" fill udpateTime and btnInfo.
 */
package tools.soldelor.proxy.free.connect.api.entity

import com.google.gson.annotations.SerializedName

class AnnouncementInfo : BaseResult() {

    var title: String = ""
    var content: String = ""

    @SerializedName("openly")
    var udpateTime: String = ""

    @SerializedName("scab")
    var btnInfo: BtnInfo? = null

    inner class BtnInfo {
        var link: String = ""
        var text: String = ""
    }
}

/*
 * Holds update-check data: a newest flag, the latest version string, an update string and content
 * entries, each with a version, title and text.
 */
package tools.soldelor.proxy.free.connect.api.entity

import com.google.gson.annotations.SerializedName

class UpgradeInfo : BaseResult() {

    var newest: Boolean = false

    @SerializedName("latest")
    var latestVersion: String = ""
    var update: String = ""

    @SerializedName("contents")
    var contents: List<Content> = ArrayList()

    inner class Content {

        var ver: String = ""
        var title: String = ""
        var content: String = ""
    }
}

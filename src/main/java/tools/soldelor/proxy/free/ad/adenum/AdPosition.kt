/*
 * Defines the ad slots, each with a fixed numeric position, a name string and mutable state: a
 * requesting flag, a start time and a property pair. Enum constants are single shared instances,
 * so this state is seen by every holder of a constant and by every companion alias, since each
 * alias points to the same object. parse maps a name string back to its constant.
 */
package tools.soldelor.proxy.free.ad.adenum

import android.text.TextUtils

enum class AdPosition(
    val position: Int,
    val positionName: String,
    var isRequesting: Boolean,
    var startTime: Long,
    var property: Pair<String, String> = Pair("none", "none")
) {
    LOADING_AD(1, "haggle", false, 0),
    CONNECT_AD(2, "sliver", false, 0),
    MAIN_BACK_AD(3, "term", false, 0),

    RESULT_NATIVE_AD(4, "sewers", false, 0),
    DIALOG_NATIVE(5, "awny", false, 0),
    HOME_NATIVE(6, "mho", false, 0),

    /**
     * UNKNOWN has position -1 and is what parse returns when no name matches.
     */
    UNKNOWN(-1, "unknown", false, 0);

    /** isRequesting, in the call form some callers use. */
    @JvmName("isRequestingNow")
    fun isRequesting(): Boolean = isRequesting

    /** Returns the position whose name matches [positionName], or [UNKNOWN] if none does. */
    fun parse(positionName: String): AdPosition {
        // This is a linear scan in declaration order. parse is an instance method, so it needs any
        // constant as receiver; for example, UNKNOWN.parse("term") returns MAIN_BACK_AD.
        for (position in values()) {
            if (TextUtils.equals(position.positionName, positionName)) {
                return position
            }
        }
        return UNKNOWN
    }

    companion object {
        // The positions under the other names the ad code uses for them.
        val LOADING = LOADING_AD
        val CONNECT = CONNECT_AD
        val MAINBACK = MAIN_BACK_AD
        val RESULT = RESULT_NATIVE_AD
        val TIPS = DIALOG_NATIVE
        val HOME = HOME_NATIVE

        val POSITION_LOADING = LOADING_AD
        val POSITION_CONNECT = CONNECT_AD
        val POSITION_MAINBACK = MAIN_BACK_AD
        val POSITION_RESULT = RESULT_NATIVE_AD
        val POSITION_TIP = DIALOG_NATIVE
        val POSITION_HOME = HOME_NATIVE

        val POSLoadingAd = LOADING_AD
        val POSConnectAd = CONNECT_AD
        val POSMainBackAd = MAIN_BACK_AD
        val POSResultNative = RESULT_NATIVE_AD
        val POSDialogNative = DIALOG_NATIVE
        val POSHomeNative = HOME_NATIVE
    }
}

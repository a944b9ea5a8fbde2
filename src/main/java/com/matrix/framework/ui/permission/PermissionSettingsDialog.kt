package com.matrix.framework.ui.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * The "open the settings screen" offer for permissions denied for good. It travels to
 * PermissionSettingsDialogHolderActivity in the intent, which shows it; host gets the result under
 * requestCode when the user comes back.
 */
class PermissionSettingsDialog(
    val host: Any?,
    val mContext: Context?,
    val rationale: String,
    val title: String,
    val positiveButtonText: String,
    val negativeButtonText: String,
    val requestCode: Int
) : Parcelable {

    fun start(intent: Intent) {
        when (host) {
            is Activity -> host.startActivityForResult(intent, requestCode)
            is Fragment -> host.startActivityForResult(intent, requestCode)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rationale)
        dest.writeString(title)
        dest.writeString(positiveButtonText)
        dest.writeString(negativeButtonText)
        dest.writeInt(requestCode)
    }

    override fun describeContents(): Int = 0

    /**
     * Collects the dialog's texts and request code; the caller fills what it leaves empty.
     */
    class Builder(activity: Activity) {
        var host: Any? = activity
        var context: Context? = activity
        var rationale: String? = null
        var title: String? = null
        var positiveButtonText: String? = null
        var negativeButtonText: String? = null
        var requestCode: Int = -1
    }

    companion object CREATOR : Parcelable.Creator<PermissionSettingsDialog> {
        override fun createFromParcel(source: Parcel): PermissionSettingsDialog = PermissionSettingsDialog(
            null, null, source.readString() ?: "", source.readString() ?: "",
            source.readString() ?: "", source.readString() ?: "", source.readInt()
        )

        override fun newArray(size: Int): Array<PermissionSettingsDialog?> = arrayOfNulls(size)
    }
}

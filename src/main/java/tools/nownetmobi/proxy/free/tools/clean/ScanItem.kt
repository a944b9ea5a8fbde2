/*
 * Holds one scan result entry: a path with its name, size, modification time, label, checked state
 * and nested children. It is Parcelable, and writeToParcel and CREATOR must handle the fields in
 * the same order.
 */
package tools.nownetmobi.proxy.free.tools.clean

import android.os.Parcel
import android.os.Parcelable

class ScanItem() : Parcelable {
    var path: String? = null
    var name: String? = null
    var size: Long = 0
    var children: java.util.ArrayList<ScanItem>? = null
    var lastModified: Long = 0
    var label: String = ""

    // Does not change any stored value.
    fun updateLabel(label: String) {
    }

    var checked = true
    /**
     * Read-only view of checked, and new items start checked.
     */
    val isChecked: Boolean
        get() = checked
    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order, so a
     * field added to one side must go at the same position in the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(label)
        dest.writeString(path)
        dest.writeByte((if (checked) 1 else 0!!).toByte())
        dest.writeLong(size)
        // children are written as a list of Parcelables, so each nested item recurses through this
        // method, and a null list reads back as null.
        dest.writeList(children)
        dest.writeLong(lastModified)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanItem?> =
            object : Parcelable.Creator<ScanItem?> {
                override fun createFromParcel(`in`: Parcel): ScanItem {
                    val `object` = ScanItem()
                    `object`.name = `in`.readString()
                    // orEmpty keeps label non-null if the parcel held null.
                    `object`.label = `in`.readString().orEmpty()
                    `object`.path = (`in`.readString())
                    // Any nonzero byte reads as checked, which matches the 1 or 0 written above.
                    `object`.checked = (`in`.readByte() != 0.toByte())
                    `object`.size = (`in`.readLong())
                    // The ScanItem class loader lets nested items be rebuilt through this same
                    // CREATOR.
                    `object`.children = (`in`.readArrayList(ScanItem::class.java.classLoader) as java.util.ArrayList<ScanItem>?)
                    `object`.lastModified = (`in`.readLong())
                    return `object`
                }

                override fun newArray(size: Int): Array<ScanItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable

/**
 * The hash object of an imported act's bundle. The app keeps it with the bundle and reads nothing
 * from it, so it carries no fields.
 */
class Hash : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<Hash> {
        override fun createFromParcel(parcel: Parcel) = Hash()

        override fun newArray(size: Int): Array<Hash?> = arrayOfNulls(size)
    }
}

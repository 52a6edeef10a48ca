/*
 * Wraps an Act together with an optional Fire so the pair can travel in a Parcel. The act is
 * written first, then an int flag saying whether a Fire follows. CREATOR reads them back in that
 * same order.
 */
package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.activity.Fire

class ActivityItem(val actInfo: Act, val part: Fire? = null) :
    Parcelable {
    val actInfoCode: Int
        get() = actInfo.id

    val partId: Long
        get() = part?.position ?: 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        actInfo.writeToParcel(out, flags)
        // The flag is 0 for a missing part and 1 otherwise. createFromParcel reads it before
        // deciding whether to read a Fire, so the write order here must match that read order.
        if (part == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            part.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityItem> = object : Parcelable.Creator<ActivityItem> {
            override fun createFromParcel(parcel: Parcel): ActivityItem {
                // Kotlin evaluates arguments left to right, so the act is read before the flag,
                // just as writeToParcel wrote them.
                return ActivityItem(
                    Act.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Fire.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ActivityItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}

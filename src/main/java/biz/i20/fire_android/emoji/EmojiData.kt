/*
 * A parcelable emoji record holding a tag, an optional type, a weight and a picture Uri.
 * writeToParcel and CREATOR must keep the same field order.
 */
package biz.i20.fire_android.emoji

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class EmojiData(
    val emojiTag: String, val type: String?,
    val weight: Int,
    val pictureUri: Uri,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(emojiTag)
        out.writeString(type)
        out.writeInt(weight)
        out.writeParcelable(pictureUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android's Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<EmojiData> {
        override fun createFromParcel(parcel: Parcel): EmojiData {
            // emojiTag and pictureUri are asserted non-null with !!, so a parcel missing either
            // one throws a NullPointerException here.
            return EmojiData(
                emojiTag = parcel.readString()!!,
                type = parcel.readString(),
                weight = parcel.readInt(),
                pictureUri = parcel.readParcelable(EmojiData::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<EmojiData?> {
            return arrayOfNulls(size)
        }
    }
}

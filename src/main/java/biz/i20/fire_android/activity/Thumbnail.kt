/*
 * Describes a thumbnail image string with its pixel height and width, decoded by Gson and
 * parcelled as a string followed by two ints.
 */
package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Thumbnail(
    @SerializedName("thumbnail")
    val thumbnail: String = "",
    @SerializedName("thumbnail_height")
    val height: Int = 0,
    @SerializedName("thumbnail_width")
    val width: Int = 0,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(thumbnail)
        out.writeInt(height)
        out.writeInt(width)
    }

    companion object CREATOR : Parcelable.Creator<Thumbnail> {
        override fun createFromParcel(parcel: Parcel): Thumbnail {
            val thumbnail = parcel.readString()!!
            val height = parcel.readInt()
            val width = parcel.readInt()
            return Thumbnail(thumbnail, height, width)
        }

        override fun newArray(size: Int): Array<Thumbnail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns width divided by height only for square or landscape images with a positive height.
     * For example, 1280 by 720 gives about 1.78, while 720 by 1280 or a zero height gives null.
     */
    fun getRatio(): Float? {
        return if (height > 0 && height <= width) {
            width.toFloat() / height
        } else {
            null
        }
    }

}

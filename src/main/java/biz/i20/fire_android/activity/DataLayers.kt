/*
 * Pairs the two Layer values found under the video and label JSON keys and carries them through a
 * Parcel.
 */
package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DataLayers(
    @SerializedName("video")
    private var videoLayer: Layer = Layer(),
    @SerializedName("label")
    private var labelLayer: Layer = Layer(),
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The video layer is written first and read first in createFromParcel. Swapping the order on
     * only one side would give each layer the other's data.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        videoLayer.writeToParcel(out, flags)
        labelLayer.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<DataLayers> {
        override fun createFromParcel(parcel: Parcel): DataLayers {
            val video = Layer.createFromParcel(parcel)
            val label = Layer.createFromParcel(parcel)

            return DataLayers(video, label)
        }

        override fun newArray(size: Int): Array<DataLayers?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds two scene counters, one for fires and one for fire authors, decoded by Gson and parcelled
 * as two ints.
 */
package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SceneStats(
    @SerializedName("scene_fires_count")
    var scenesFiresCount: Int = 0,
    @SerializedName("scene_fire_authors_count")
    var sceneFireAuthorsCount: Int = 0,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The fires count is written first and then the authors count, and createFromParcel reads them
     * in that order. Both fields are var, so a holder such as the result of Fire.ensureMeta can be
     * updated in place.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(scenesFiresCount)
        out.writeInt(sceneFireAuthorsCount)
    }

    companion object CREATOR : Parcelable.Creator<SceneStats> {
        override fun createFromParcel(parcel: Parcel): SceneStats {
            val scenesFiresCount = parcel.readInt()
            val sceneFireAuthorsCount = parcel.readInt()
            return SceneStats(scenesFiresCount, sceneFireAuthorsCount)
        }

        override fun newArray(size: Int): Array<SceneStats?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds one data layer record that Gson fills from its JSON keys and that is parcelled field by
 * field, so DataLayers can embed two of them inline with no separators.
 */
package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Parcelled as id, type, then act id. type is non-nullable, so the reader asserts the string is
 * non-null.
 */
class Layer(
    @SerializedName("id")
    private var id: Int = 0,
    @SerializedName("type")
    private var type: String = "",
    @SerializedName("act_id")
    private var actId: Int = 0,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(type)
        out.writeInt(actId)
    }

    companion object CREATOR : Parcelable.Creator<Layer> {
        /**
         * Consumes exactly the three values writeToParcel wrote and no presence flag, so a second
         * Layer read right after this one starts at the correct position.
         */
        override fun createFromParcel(parcel: Parcel): Layer {
            val id = parcel.readInt()
            val type = parcel.readString()!!
            val actId = parcel.readInt()

            return Layer(id, type, actId)
        }

        override fun newArray(size: Int): Array<Layer?> {
            return arrayOfNulls(size)
        }
    }

}

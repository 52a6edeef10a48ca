/*
 * Holds an act together with its hash and data layers, as parsed from a response, and passes it
 * between Android components as a Parcelable. writeToParcel writes each of the three nested
 * objects behind an int flag: 0 for null, or 1 followed by that object's own parcel data.
 * FireBundleCreator reads a flag and then an object in the same order: act, hash, data layers.
 */
package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable
import biz.i20.fire_android.api.ErrorResponse
import com.google.gson.annotations.SerializedName

/**
 * Response carrying an act with its hash and data layers
 */
class FireBundle(
    @SerializedName("act")
    var act          : Act? = null,

    @SerializedName("hash")
    private var hash     : Hash? = null,

    @SerializedName("data_layers")
    private var dataLayers: DataLayers? = null) : ErrorResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val act = this.act
        if (act == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            act.writeToParcel(out, flags)
        }
        val hash = this.hash
        if (hash == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            hash.writeToParcel(out, flags)
        }
        val dataLayers = this.dataLayers
        if (dataLayers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dataLayers.writeToParcel(out, flags)
        }
    }

    /**
     * Reads must match the order and flags of writeToParcel exactly, since a Parcel has no field
     * names and a shifted read misaligns every later value.
     */
    private class FireBundleCreator : Parcelable.Creator<FireBundle> {
        override fun createFromParcel(`in`: Parcel): FireBundle {
            // Kotlin evaluates arguments left to right, so each presence flag is read just before
            // the object it guards.
            return FireBundle(
                    if (`in`.readInt() == 0) null
                    else Act.CREATOR.createFromParcel(`in`),
                    if (`in`.readInt() == 0) null
                    else Hash.CREATOR.createFromParcel(`in`),
                    if (`in`.readInt() == 0) null
                    else DataLayers.CREATOR.createFromParcel(`in`))
        }


        override fun newArray(size: Int): Array<FireBundle?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FireBundle> = FireBundleCreator()
    }
}

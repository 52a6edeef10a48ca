/*
 * Represents one fire entry from JSON, with a position and length plus author, comment, emoji,
 * privacy and timestamp data, and optional SceneStats. It is Parcelable so that lists of it can
 * travel inside ActMeta's table of contents, where each Fire reads and writes its own fields in
 * sequence. ensureMeta lets callers update scene counts without null checks.
 */
package biz.i20.fire_android.activity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Fire(
    @SerializedName("id")
    private val id: Int = 0,
    @SerializedName("position")
    val position: Long = 0,
    @SerializedName("length")
    val length: Long = 0,
    @SerializedName("type")
    private val type: String = "",
    @SerializedName("created")
    private val created: Long = 0,
    @SerializedName("profile_id")
    private val profileId: Int = 0,
    @SerializedName("comment")
    val comment: String? = "",
    @SerializedName("emoji")
    private val emoji: String? = "",
    @SerializedName("is_private")
    private val isPrivate: Boolean = false,
    @SerializedName("data_layer_id")
    private val dataLayerId: Int = 0,
    @SerializedName("timestamp")
    private val timestamp: Long = 0,
    @SerializedName("meta")
    var meta: SceneStats? = null,
) : Parcelable {

    /**
     * Creates and stores an empty SceneStats on the first call, so later calls and the meta
     * property return that same instance.
     */
    fun ensureMeta(): SceneStats {
        if (meta == null) {
            meta = SceneStats()
        }
        return meta!!
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeLong(position)
        out.writeLong(length)
        out.writeString(type)
        out.writeLong(created)
        out.writeInt(profileId)
        out.writeString(comment)
        out.writeString(emoji)
        // The Boolean is stored as an int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        out.writeInt(if (isPrivate) 1 else 0)
        out.writeInt(dataLayerId)
        out.writeLong(timestamp)
        // Flag 1 precedes the stats and 0 marks their absence, matching the check in
        // createFromParcel.
        meta?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: let {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Fire> {
        override fun createFromParcel(parcel: Parcel): Fire {
            val id = parcel.readInt()
            val position = parcel.readLong()
            val length = parcel.readLong()
            // type is written from a non-null String, so this assertion holds for parcels produced
            // by writeToParcel. comment and emoji stay nullable.
            val type = parcel.readString()!!
            val created = parcel.readLong()
            val profileId = parcel.readInt()
            val comment = parcel.readString()
            val emoji = parcel.readString()
            val isPrivate = parcel.readInt() != 0
            val dataLayerId = parcel.readInt()
            val timestamp = parcel.readLong()

            val meta = if (parcel.readInt() == 0) {
                null
            } else {
                SceneStats.createFromParcel(parcel)
            }

            return Fire(
                id,
                position,
                length,
                type,
                created,
                profileId,
                comment,
                emoji,
                isPrivate,
                dataLayerId,
                timestamp,
                meta
            )
        }

        override fun newArray(size: Int): Array<Fire?> {
            return arrayOfNulls(size)
        }
    }

}

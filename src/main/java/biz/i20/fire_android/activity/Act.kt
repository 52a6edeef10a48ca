/*
 * Models an act read from JSON by Gson and passed between Android components as a Parcelable, and
 * exposes it through the ActivityPart members. The nested Status, ContentType, ActMeta and Access
 * types carry the broadcast state, content kind, table of contents and access data. writeToParcel
 * writes fields in a fixed order and createFromParcel reads them back in that same order. Each
 * nullable enum or object is preceded by an int flag: 1 when it is present and 0 when it is
 * absent. Derived properties such as duration, isAvailable and isActive are recomputed from meta
 * and contentType on each read.
 */
package biz.i20.fire_android.activity

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import biz.i20.fire_android.activity.ActivityItem
import biz.i20.fire_android.activity.ActivityPart
import biz.i20.fire_android.api.ErrorResponse
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Duration

class Act(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("stream_id")
    private val streamId: Int = 0,
    @SerializedName("data")
    val actData: FireCollection = FireCollection(),
    @SerializedName("url")
    private val url: String? = null,
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("base_personal_hash")
    val basePersonalHash: String? = null,
    @SerializedName("content_type")
    val contentType: ContentType? = null,
    @SerializedName("meta")
    val meta: ActMeta? = null,
    @SerializedName("dynamic")
    private val dynamic: Access? = null,
    ) : ErrorResponse(), Parcelable, ActivityPart {

    /**
     * Each constant keeps its own string, which toString returns. Gson maps JSON through the
     * SerializedName values, and parcels store the constant name. These three spellings are held
     * independently of each other.
     */
    enum class Status(private val status: String) {
        @SerializedName("planned")
        PLANNED("planned"),
        @SerializedName("is_live")
        IN_PROGRESS("is_live"),
        @SerializedName("finish")
        FINISHED("finished"), ;

        override fun toString(): String {
            return this.status
        }
    }

    /**
     * toString yields the lowercase string, while parcels store the constant name and read it back
     * with valueOf.
     */
    enum class ContentType(private val type: String) {
        @SerializedName("video_stream")
        VIDEO_STREAM("video_stream"),
        @SerializedName("video")
        VIDEO("video"), ;

        override fun toString(): String {
            return type
        }
    }

    /**
     * The duration value is a count of seconds, as Act.duration converts it with
     * Duration.ofSeconds.
     */
    class ActMeta(
        @SerializedName("broadcast_status")
        val broadcastStatus: Status? = null,
        @SerializedName("duration")
        val duration: Long? = null,
        @SerializedName("table_of_contents")
        val tableOfContents: MutableList<Fire> = mutableListOf(),
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The layout is a flag and then the status name, a flag and then the duration, then the
         * list size followed by each Fire. createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            broadcastStatus?.let {
                out.writeInt(1)
                out.writeString(it.name)
            } ?: let {
                out.writeInt(0)
            }

            duration?.let {
                out.writeInt(1)
                out.writeLong(it)
            } ?: let {
                out.writeInt(0)
            }

            out.writeInt(tableOfContents.size)
            tableOfContents.forEach {
                it.writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ActMeta> {
            override fun createFromParcel(parcel: Parcel): ActMeta {
                // A flag of 0 means null. Otherwise the next string is an enum constant name, and
                // valueOf throws if it matches no constant.
                val broadcastStatus = if (parcel.readInt() == 0) null else Status.valueOf(parcel.readString()!!)
                val duration = if (parcel.readInt() == 0) null else parcel.readLong()
                val tocNum = parcel.readInt()
                // The list is presized to the written count, and each Fire consumes its own fields
                // from the parcel in turn. An empty list writes and reads only the 0 count.
                val toc = ArrayList<Fire>(tocNum)
                repeat(tocNum) {
                    toc.add(Fire.CREATOR.createFromParcel(parcel))
                }
                return ActMeta(broadcastStatus, duration, toc)
            }

            override fun newArray(size: Int): Array<ActMeta?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Access() : Parcelable {
        @SerializedName("has_access")
        private var hasAccess: Boolean = false

        override fun describeContents(): Int {
            return 0
        }

        // Only a presence marker is parcelled; hasAccess is not written.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Access> {
            override fun createFromParcel(parcel: Parcel): Access {
                // Consumes the marker int so that later values in the parcel stay aligned. The
                // returned Access always has hasAccess false.
                parcel.readInt()
                return Access()
            }

            override fun newArray(size: Int): Array<Access?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR reads this sequence back field for field. Adding or reordering a write here without
     * the matching read shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(streamId)
        actData.writeToParcel(out, flags)
        out.writeString(url)
        out.writeString(alias)
        out.writeString(basePersonalHash)

        contentType?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: let {
            out.writeInt(0)
        }

        meta?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: let {
            out.writeInt(0)
        }

        // A present Access writes two ints: this flag 1 and then its own marker 1. Both are
        // consumed on read.
        dynamic?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: let {
            out.writeInt(0)
        }
    }

    /**
     * Null when meta or its duration is missing. Otherwise the value is read as seconds, so 90
     * becomes a Duration of 1 minute 30 seconds.
     */
    override val duration: Duration?
        get() = meta?.let { actMeta ->
            actMeta.duration?.let {
                Duration.ofSeconds(it)
            }
        }

    override fun getImage(ctx: Context): Thumbnail {
        return actData.pickThumbnail(ctx)
    }

    override fun toItem(): ActivityItem {
        return ActivityItem(this)
    }

    /**
     * True only when meta exists and its table of contents holds at least one Fire; a missing meta
     * yields false.
     */
    override val isAvailable: Boolean
        get() {
            return meta?.let {
                it.tableOfContents.isNotEmpty()
            } ?: let {
                false
            }
        }

    override val startPos: Int
        get() {
            return actData.fireAuthorsCount
        }

    override val endPos: Int
        get() {
            return actData.firesCount
        }

    override val title: String
        get() {
            return actData.title
        }

    /**
     * True only for VIDEO_STREAM content whose broadcast is IN_PROGRESS or PLANNED. A FINISHED or
     * missing status, or VIDEO content, gives false.
     */
    val isActive: Boolean
        get() {
            return contentType == ContentType.VIDEO_STREAM && meta?.broadcastStatus in listOf(Status.IN_PROGRESS, Status.PLANNED)
        }

    companion object CREATOR : Parcelable.Creator<Act> {
        override fun createFromParcel(parcel: Parcel): Act {
            val id = parcel.readInt()
            val streamId = parcel.readInt()
            val actData = FireCollection.CREATOR.createFromParcel(parcel)
            val url = parcel.readString()
            val alias = parcel.readString()
            val basePersonalHash = parcel.readString()
            val contentType = if (parcel.readInt() == 0) {
                null
            } else {
                ContentType.valueOf(parcel.readString()!!)
            }
            val meta = if (parcel.readInt() == 0) {
                null
            } else {
                ActMeta.createFromParcel(parcel)
            }

            val dynamic = if (parcel.readInt() == 0) {
                null
            } else {
                Access.createFromParcel(parcel)
            }

            return Act(id, streamId, actData, url, alias, basePersonalHash, contentType, meta, dynamic)
        }

        override fun newArray(size: Int): Array<Act?> {
            return arrayOfNulls(size)
        }
    }

}

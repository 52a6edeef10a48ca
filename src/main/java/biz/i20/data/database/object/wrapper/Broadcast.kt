/*
 * Wraps an entity node as a broadcast record, reading each field lazily on first access from keys
 * such as "name", "dateStart", "cover" and "flags". Status and source strings map to enums through
 * linear machine-name lookups that yield null on no match. The cover and flag JSON strings are
 * parsed with Gson into lists. findCover joins the two by matching a cover's type to the resolved
 * status.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class Broadcast(entity: EntityObject) : EntityWrapper<Broadcast>(entity, ::Broadcast) {

    val name: String by lazy { entity.getString("name") }

    val dateStart: org.threeten.bp.ZonedDateTime? by lazy {
        entity.getDate("dateStart")
    }

    val dateEnd: org.threeten.bp.ZonedDateTime? by lazy {
        entity.getDate("dateEnd")
    }

    val broadcastStatus: String by lazy {
        entity.getString("broadcastStatus")
    }

    val thumbnailUrl: String by lazy {
        entity.getString("thumbnailUrl")
    }

    // Read from the same "thumbnailUrl" key as thumbnailUrl.
    private val imageUrl: String by lazy {
        entity.getString("thumbnailUrl")
    }

    /**
     * Null when broadcastStatus matches no machine name, e.g. "live" gives null while "is_live"
     * gives IS_LIVE.
     */
    val status: BroadcastStatus? by lazy {
        BroadcastStatus.fromMachineName(broadcastStatus)
    }

    val broadcastLink: String by lazy {
        entity.getString("broadcastLink")
    }

    val source: VideoSource? by lazy {
        VideoSource.fromMachineName(entity.getString("source"))
    }

    val watchAfterEnd: Boolean by lazy { entity.getBoolean("watchAfterEnd") }

    val embeddedPlayerUrl : String by lazy { entity.getString("broadcastEmbeddedPlayer") }


    val flagsRaw : String? by lazy { entity.getStringOrNull("flags") }

    /**
     * A missing "cover" key falls back to "[]", giving an empty list rather than a parse of absent
     * data.
     */
    val covers : List<Cover> by lazy {
        Gson().fromJson(
            entity.getStringOr(
            "cover", "[]"
        ), object : TypeToken<List<Cover>>() {}.type)
    }

    // Cover whose type matches the current broadcast status.
    fun findCover() = covers.find { it.coverType == status?.machineName }

    /**
     * Element shape of the "cover" JSON array; coverType is compared against BroadcastStatus
     * machine names.
     */
    class Cover(
        @SerializedName("coverType") val coverType: String = "",
        @SerializedName("coverImageUrl") val coverImageUrl : String="",
        @SerializedName("coverLogoUrl") val coverLogoUrl : String=""
    )

    /**
     * A null "flags" value yields an empty list; otherwise the string is parsed as a JSON array of
     * strings, e.g. ["a","b"] gives two flags.
     */
    val flags : List<String> by lazy {
        flagsRaw?.let { Gson().fromJson(it, object : TypeToken<List<String>>() {}.type) } ?: emptyList()
    }

    /**
     * Exact, case-sensitive match against the parsed flags.
     */
    fun hasFlag(flag : String) = flags.contains(flag)

    enum class BroadcastStatus(val machineName: String) {
        FINISHED("finished"), IS_LIVE("is_live"), PAUSED("paused"), PLANNED("planned");

        companion object {
            /**
             * Returns the first constant whose machineName equals name; a null name matches none
             * and returns null.
             */
            fun fromMachineName(name: String?): BroadcastStatus? {
                for (status in values()) {
                    if (status.machineName == name) return status
                }
                return null
            }
        }

    }

    enum class VideoSource(val machineName: String) {
        EMBEDDED("embedded_player"), COMDI("comdi"), ZOOM("zoom"), YOUTUBE("youtube");

        companion object {
            /**
             * Same lookup as BroadcastStatus, so an unknown or null source gives null.
             */
            fun fromMachineName(name: String?): VideoSource? {
                for (status in VideoSource.values()) {
                    if (status.machineName == name) return status
                }
                return null
            }
        }
    }

    companion object
}

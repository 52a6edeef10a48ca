/*
 * A video synopsis held as a mutable object. Gson fills it from server JSON, or fromEntity fills
 * it from a stored entity. Fields marked SerializedName map snake_case keys, and the rest use
 * their own names. The nested classes hold the like state, share links, and the fragment with its
 * access key. fragmentSummary, getSummary, likeCount and likeInfo are plain aliases over fragment,
 * likesCount and like, so writing through an alias changes the underlying field.
 */
package biz.i20.campuzcore.model.content

import biz.i20.data.database.entity.EntityNode
import com.google.gson.annotations.SerializedName

/**
 * A video synopsis (a fragment of a stream) as the video server sends it.
 */
class Synopsis {

    /**
     * The class has a no-arg constructor, so these defaults stay whenever the JSON or the entity
     * lacks a key.
     */
    var id: Int = 0
    var uuid: String = ""
    var title: String = ""
    var text: String? = null
    var description: String? = null
    var shortTitle: String? = null
    var imageUrl: String = ""
    var thumbnail: String? = null
    var platformClientId: Int? = null
    var profileId: Int? = null
    var dataLayerId: Int? = null

    /**
     * Creation time in seconds.
     */
    var created: Long = 0

    /**
     * Length of the video in seconds.
     */
    var duration: Long = 0
    var length: Long = 0
    /**
     * Nullable, so "no offset" can be told apart from an offset of 0.
     */
    var offsetLength: Long? = null
    var offsetPosition: Long? = null

    @SerializedName("process_time")
    var processTime: Long = 0

    @SerializedName("create_time")
    var createTime: Long = 0

    /**
     * Used when no type arrives; fromEntity also falls back to this for unknown values.
     */
    var type: Type = Type.USER_VIDEO_FRAGMENT
    var isDisabled: Boolean = false
    var isDeletable: Boolean = false
    var isHidden: Boolean = false
    var hasStats: Boolean = false
    var links: Links? = null
    var fragment: FragmentSummary? = null

    /**
     * Read and written under "likes_count"; likeCount reads and writes this same field.
     */
    @SerializedName("likes_count")
    var likesCount: Int = 0
    var like: LikeInfo? = null

    val fragmentSummary: FragmentSummary? get() = fragment

    fun getSummary(): FragmentSummary? = fragment

    var likeCount: Int
        get() = likesCount
        set(value) {
            likesCount = value
        }

    var likeInfo: LikeInfo?
        get() = like
        set(value) {
            like = value
        }

    enum class Type(val value: String) {
        /**
         * SerializedName gives Gson the wire string for each constant, and value repeats that
         * string so fromValue can match it by hand.
         */
        @SerializedName("user_video_fragment") USER_VIDEO_FRAGMENT("user_video_fragment"),
        @SerializedName("editor_video_fragment") EDITOR_VIDEO_FRAGMENT("editor_video_fragment"),
        @SerializedName("full_stream") FULL_STREAM("full_stream");

        companion object {
            /**
             * Returns null for null or for any string that matches no value; there is no case
             * folding.
             */
            fun fromValue(value: String?): Type? = values().firstOrNull { it.value == value }
        }
    }

    class LikeInfo(@SerializedName("was_liked") var wasLiked: Boolean = false) {
        /**
         * An alias of wasLiked: setting isLiked writes wasLiked, which is serialized as
         * "was_liked".
         */
        var isLiked: Boolean
            get() = wasLiked
            set(value) {
                wasLiked = value
            }
    }

    class Links(var share: String? = null)

    class FragmentSummary {
        var title: String? = null
        var uri: String? = null

        @SerializedName("share_uri")
        var shareUri: String? = null
        var isPrivate: Boolean = false

        @SerializedName("access_type")
        var accessType: String? = null

        @SerializedName("facecast_numeric_id")
        var facecastNumericId: Long? = null

        /**
         * Only Gson fills this; fromEntity never sets an access key.
         */
        @SerializedName("access_key")
        var accessKey: AccessKey? = null
    }

    class AccessKey {
        var key: String? = null
        var eid: String? = null

        @SerializedName("access_keys")
        var accessKeys: List<String>? = null
    }

    companion object {
        /**
         * The synopsis an entity of a synopsis screen holds, the keys as ActionFactory writes them.
         */
        fun fromEntity(entity: EntityNode): Synopsis = Synopsis().apply {
            id = entity.id
            uuid = entity.getString("uuid")
            platformClientId = entity.getIntOrNull("platformClientId")
            // The profile, like count and like flag are read under upper-case keys, unlike the
            // other fields.
            profileId = entity.getIntOrNull("PROFILE_ID")
            description = entity.getStringOrNull("description")
            // text gets the same value as description, which may be null.
            text = description
            likesCount = entity.getInt("LIKES_COUNT")
            dataLayerId = entity.getIntOrNull("dataLayerId")
            offsetLength = entity.getLongOrNull("offsetLength")
            offsetPosition = entity.getLongOrNull("offsetPosition")
            // Example: "full_stream" gives FULL_STREAM, while a missing or unrecognised "type"
            // gives USER_VIDEO_FRAGMENT.
            type = Type.fromValue(entity.getStringOrNull("type")) ?: Type.USER_VIDEO_FRAGMENT
            length = entity.getLong("length")
            processTime = entity.getLong("process_time")
            createTime = entity.getLong("create_time")
            thumbnail = entity.getStringOrNull("thumbnail")
            // fragment stays null unless the entity has "uri"; its title and access key are never
            // set from the entity.
            if (entity.hasKey("uri")) {
                fragment = FragmentSummary().also {
                    it.uri = entity.getStringOrNull("uri")
                    it.shareUri = entity.getStringOrNull("share_uri")
                    it.isPrivate = entity.getBoolean("isPrivate")
                    it.accessType = entity.getStringOrNull("access_type")
                    it.facecastNumericId = entity.getLongOrNull("facecast_numeric_id")
                }
            }
            // Without "WAS_LIKED", like stays null, which is not the same as a LikeInfo with
            // wasLiked false.
            if (entity.hasKey("WAS_LIKED")) like = LikeInfo(entity.getBoolean("WAS_LIKED"))
        }
    }
}

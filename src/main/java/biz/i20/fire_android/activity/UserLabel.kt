package biz.i20.fire_android.activity

import com.google.gson.annotations.SerializedName

/**
 * A reaction a user left on an act: an emoji or a comment at a playback position. Parsed by Gson
 * from the label endpoints.
 */
class UserLabel {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("profile_id")
    var profileId: Int = 0

    @SerializedName("author_id")
    var authorId: Int = 0

    /**
     * Epoch seconds of the moment the label was left.
     */
    @SerializedName("created")
    var created: Long? = null

    @SerializedName("position")
    var positionSeconds: Int? = null

    @SerializedName("comment")
    var comment: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("rank")
    var rank: Int = 0

    /**
     * The emoji's code.
     */
    @SerializedName("emoji")
    var code: String? = null

    @SerializedName("weight")
    var weight: Int = 0

    @SerializedName("order")
    var order: Int = 0

    /**
     * Seconds from the start of the broadcast.
     */
    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("emoji_tag")
    var emojiTag: String? = null
}

/*
 * Gson body for creating or editing a channel post: text, asset ids and an access type, each
 * nullable; post() leaves the access type null unless given.
 */
package biz.i20.campuzcore.domain.data.model.channel.post

import com.google.gson.annotations.SerializedName

/**
 * Body of the channel post create and edit requests.
 */
class ChannelPostRequest(
    @SerializedName("info") val info: String?,
    @SerializedName("assets") val assets: List<Int>?,
    @SerializedName("accessType") val accessType: String?
) {
    companion object {
        fun post(text: String?, attachments: List<Int>?, accessType: String? = null) =
            ChannelPostRequest(text, attachments, accessType)
    }
}

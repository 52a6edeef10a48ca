package biz.i20.campuzcore.feature.attach.menu.request

import com.google.gson.annotations.SerializedName

/**
 * A question that opens a discussion with the organisers about a stored entity.
 */
class DiscussionRequest(
    @SerializedName("content") val content: String,
    @SerializedName("entityId") val entityId: Int,
    @SerializedName("author") val authorId: String,
    @SerializedName("email") val email: String
) {
    companion object {
        fun create(content: String, entityId: Int, authorId: String, email: String) =
            DiscussionRequest(content, entityId, authorId, email)
    }
}

package biz.i20.campuzcore.attach.menu.request

import com.google.gson.annotations.SerializedName

/**
 * A question posted to a channel; type is "private" or "public".
 */
class QuestionRequest(
    @SerializedName("subject") val subject: String?,
    @SerializedName("text") val text: String,
    @SerializedName("type") val type: String
) {
    companion object {
        fun create(subject: String?, text: String, type: String) = QuestionRequest(subject, text, type)
    }
}

package biz.i20.campuzcore.data.api.model.comment

import com.google.gson.annotations.SerializedName

/**
 * Body of the add comment request.
 */
class CommentRequest(@SerializedName("comment") val comment: CommentBody) {

    constructor(author: String, content: String, date: Long) : this(CommentBody(author, content, date, false))

    /**
     * The comment: its name (a question's title, or the author's name), its text, its time in
     * seconds and whether it is a question.
     */
    class CommentBody(
        @SerializedName("name") val name: String,
        @SerializedName("info") val info: String,
        @SerializedName("created") val created: Long,
        @SerializedName("question") val question: Boolean
    )
}

/*
 * Pairs one comment with the callback that receives its author. The comment date is formatted once
 * per instance with a pattern read from string resources.
 */
package biz.i20.campuzcore.comments.item

import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext as appContext2
import biz.i20.data.database.entity.wrapper.comment.Comment
import biz.i20.data.database.education.UserProfile
import org.threeten.bp.format.DateTimeFormatter

class CommentViewModel(
    val comment: Comment,
    val onAvatarClick: (UserProfile?) -> Unit
) {
    companion object {
        /**
         * Built once, on first use of the companion, from the app context's string resource.
         */
        private val dateFormat = DateTimeFormatter.ofPattern(appContext2().getString(R.string.comment_date_format))
    }

    /**
     * Lazy, so the date is formatted at most once per instance, on the first read by the holder or
     * toString.
     */
    val dateDisplay: String by lazy { comment.date.format(dateFormat) }

    // Equality looks at the comment only
    override fun equals(other: Any?) = other is CommentViewModel && other.comment == comment

    override fun toString() = "$comment $dateDisplay"

    /**
     * Kept consistent with equals so instances behave correctly in hashed collections.
     */
    override fun hashCode() = comment.hashCode()
}

/*
 * Immutable snapshot of the counts, flags and date that the date/comment/like row shows.
 */
package biz.i20.campuzcore.news.datecomment

data class NewsDateCommentAndLikeVm(
    val likesAreVisible: Boolean,
    val commentsAreVisible: Boolean,
    val commentsAmount: Int,
    val likesAmount: Int,
    val liked: Boolean,
    val date: CharSequence?
)

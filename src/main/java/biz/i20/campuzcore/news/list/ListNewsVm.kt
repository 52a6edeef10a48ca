/*
 * Flattens an Article into plain display values for one news row, with all permission checks
 * resolved when the row is built. create asks NewsPermissions what the user may do, formats the
 * date and picks a context for the status lookups. Because this is a data class, two instances are
 * equal when all thirteen fields match, and NewsListItem uses that for its own equality.
 */
package biz.i20.campuzcore.news.list

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import biz.i20.data.database.`object`.model.article.Article
import org.threeten.bp.format.DateTimeFormatter

data class ListNewsVm(
    val programId: Int?,
    val isLiked: Boolean,
    val likes: Int,
    val comments: Int,
    val canLikeNews: Boolean,
    val canViewLikes: Boolean,
    val canViewComments: Boolean,
    val createdDate: String,
    val title: String,
    val imagePreviewUrl: String,
    val image: Attachment?,
    val statusColor: Int?,
    val status: String?
) {
    companion object {
        /**
         * The pattern gives the day without padding and then the full month name in the default
         * locale, for example 5 March. It has no year, so dates from different years look alike.
         */
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern("d MMMM")

        fun create(news : Article, parent : BaseComponent?) : ListNewsVm {
            // Falls back to the application context when there is no parent or the parent's
            // activity is null.
            val ctx = parent?.activity ?: appContext().applicationContext
            // Status text and color are computed only for users who can configure news; everyone
            // else gets null for both.
            val canConfigureNews = NewsPermissions.canConfigureNews()

            return ListNewsVm(
                likes = news.likesCount,
                programId = news.programId,
                isLiked = news.isLiked,
                canLikeNews = NewsPermissions.canLikeNews(),
                canViewLikes = NewsPermissions.canLikeNewsByDefault() && (parent !is ChannelFragment),
                canViewComments = NewsPermissions.canCommentOnNews(news.entity) && (parent !is ChannelFragment),
                createdDate = DATE_FORMATTER.format(news.publicationDateTime ?: news.date),
                title = news.name,
                imagePreviewUrl = news.imagePreviewUrl ?: "",
                image = news.attachment,
                statusColor = if (canConfigureNews) NewsPermissions.getStatusColorRes(ctx, news) else null,
                status = if (canConfigureNews) NewsPermissions.getStatusText(ctx, news.status) else null,
                comments = news.eventCount
            )
        }
    }
}

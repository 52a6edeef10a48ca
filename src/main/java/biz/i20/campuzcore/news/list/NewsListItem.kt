/*
 * Represents one news article in a sectioned list and binds it to a PostViewHolder. The view model
 * is built once at construction from an Article wrapping the entity. bindData only copies its
 * values into the holder's views and starts the badge and image loads. Two news hooks are appended
 * to the inherited click hooks, one of them opening the action from the comments view. destination
 * opens the entity's content under a fixed news title string.
 */
package biz.i20.campuzcore.news.list

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.getCommentsText
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.holder.PostViewHolder
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.model.article.Article
import com.mikepenz.fastadapter.listeners.ClickEventHook
import app.view.setTextOrGone
import app.view.setVisibleOrInvisible

class NewsListItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    /**
     * The view model is computed once when the item is created, so later permission or data
     * changes show only in a newly created item.
     */
    internal val viewModel = ListNewsVm.create(news = Article(entity), parent)

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, bundle: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, bundle, highlighted)
        val holder = parentHolder as PostViewHolder

        // Likes can be tapped only when the user may both like and view likes, so a user who can
        // view but not like sees a disabled count.
        holder.likes.isClickable = viewModel.canLikeNews && viewModel.canViewLikes
        holder.likes.isEnabled = viewModel.canLikeNews && viewModel.canViewLikes
        holder.likes.setVisibleOrInvisible(viewModel.canViewLikes)
        holder.comments.setVisibleOrInvisible(viewModel.canViewComments)
        holder.comments.isClickable = viewModel.canViewComments

        ProgramBadges.loadBadge(viewModel.programId, holder.badge)
        NewsImageLoader().loadPreview(ctx, viewModel.imagePreviewUrl, viewModel.image, holder.image)

        holder.title.text = viewModel.title
        holder.date.text = viewModel.createdDate

        // Zero or fewer likes shows an empty label rather than a number; 3 likes shows "3".
        holder.likes.text = viewModel.likes.takeIf { it > 0 }?.toString() ?: ""
        holder.likes.isChecked = viewModel.isLiked

        holder.comments.text = getCommentsText(ctx, viewModel.comments)

        holder.status.setTextOrGone(viewModel.status)
        // With no status color, as for users who cannot configure news, the tint is 0, which is a
        // fully transparent color.
        ViewCompat.setBackgroundTintList(holder.status, ColorStateList.valueOf(viewModel.statusColor ?: 0))
    }

    override val destination: Action
        get() {
            // The title here is the fixed news string, unlike the comments click, which uses the
            // article's own title.
            return ActionFactory.entityAction(entity, activity.resources.getString(R.string.news_title), "content")
        }

    override fun createDecorators(flow: SectionedListComponent): List<ClickEventHook<ClickItem>> {
        // The inherited hooks stay first, and the two news hooks are appended after them.
        return super.createDecorators(flow) + listOf(NewsItemEventHook(flow), NewsItemClickHandler(flow))
    }

    override fun createViewHolder(view: View): BaseViewHolder = PostViewHolder(view)

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return context.inflater
                .inflate(R.layout.component_news_list_item, group, false)
    }

    /**
     * Items are equal when their view models match field by field, whichever entity each one
     * wraps.
     */
    override fun equals(other: Any?): Boolean {
        return other is NewsListItem && other.viewModel == viewModel
    }
}

/*
 * Presents one article's date, comment count and like state in a NewsDateCommentLikeView and
 * handles its clicks. The article lives in a NewsHolder. bindNews replaces it and refreshView
 * rebuilds the view model from it and from NewsPermissions. Attaching a view wires its click
 * callbacks to this presenter and binds it at once.
 */
package biz.i20.campuzcore.news.datecomment

import android.view.ViewGroup
import android.content.Context
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.campuzcore.like.EntityLikeProcessor
import biz.i20.data.database.`object`.model.article.Article

class NewsDateCommentLikePresenter(
    private val parentComponent: BaseComponent,
    private val interactor: NewsHolder
) : EventAdapter<NewsDateCommentLikeView>(NewsDateCommentLikeView.Factory) {

    /**
     * Stores the like flag for an entity.
     */
    private val likeManager = EntityLikeProcessor(this)

    /** The news page adds the view it creates: it is attached here, so the date, counts and clicks are bound. */
    override fun createView(ctx: Context, parent: ViewGroup?): NewsDateCommentLikeView = attachView(super.createView(ctx, parent))

    override fun onViewAttached(v: NewsDateCommentLikeView) {
        super.onViewAttached(v)
        with(v) {
            onCommentsClick = ::onCommentsClick
            onLikeClick = ::onLikeClick
            refreshView()
        }
    }

    fun onCommentsClick() {
        interactor.news?.let {
            val action = ActionFactory.shared.commentAction(
                commentTarget = it.entity,
                name = it.name
            )

            action.showInComponent(parentComponent)
        }
    }

    private fun onLikeClick(isChecked: Boolean) {
        val news = interactor.news?.entity ?: return

        // After a like is stored, parents get an entity-updated event naming the "liked" field.
        if (AuthGuard.checkAuthorizedForComponent({ NewsPermissions.canLikeNews() }, parentComponent)) {
            likeManager.setFlag(news, isChecked)

            parentComponent.bubbleEvent(
                EventFactory.specialEntityUpdated(news.id, listOf("liked"))
            )
        } else {
            // Rebinds from the unchanged article, so the check box goes back to the stored liked
            // state.
            refreshView()
        }
    }

    fun bindNews(news: Article) {
        interactor.news = news

        refreshView()
    }

    fun refreshView() {
        val news = interactor.news
        // Likes visibility comes from a general permission only. With no article, the counts are
        // 0, the flags are false and the date is null.
        val vm = NewsDateCommentAndLikeVm(
            likesAreVisible = NewsPermissions.canLikeNewsByDefault(),
            commentsAreVisible = news?.let { NewsPermissions.canCommentOnNews(it.entity) } ?: false,
            likesAmount = news?.likesCount ?: 0,
            commentsAmount = news?.eventCount ?: 0,
            liked = news?.isLiked ?: false,
            date = news?.let {
                // Uses the creation time when there is no publication time. For example, 5 March
                // gives "5 March", with the month name in the formatter's default locale.
                NewsDateCommentLikeView.DATE_FORMAT.format(it.publicationDateTime ?: it.creationDateTime)
            }
        )

        getView()?.bind(vm)
    }

    companion object {
        /**
         * The holder starts empty, so until bindNews is called the view shows zeros and the click
         * handlers do nothing.
         */
        fun create(parentComponent: BaseComponent) = NewsDateCommentLikePresenter(parentComponent, NewsHolder(null))
    }
}

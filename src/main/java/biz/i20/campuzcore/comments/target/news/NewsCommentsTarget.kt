/*
 * News article header shown above the comments: it inflates its own layout and fills in the
 * article image, title, comment count and like state. Likes pass an auth check and go through
 * EntityLikeProcessor. The article is then rebuilt from its entity, the like label and checkbox
 * are refreshed, and a liked update is bubbled up. After each comment reload, the article's event
 * count is set to the number of loaded comments so the count label matches. The comment and like
 * controls appear only when the matching news permissions allow them.
 */
package biz.i20.campuzcore.comments.target.news

import android.view.View
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.comments.CommentsComponent
import biz.i20.campuzcore.comments.target.BaseCommentsTarget
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.databinding.NewsCommentBinding
import biz.i20.campuzcore.like.EntityLikeProcessor
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.campuzcore.util.VisibilityImageTarget
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.model.article.Article
import biz.i20.data.database.entity.wrapper.comment.Comment
import com.bumptech.glide.Glide
import app.view.setTextOrInvisible
import app.view.setVisibleOrGone

class NewsCommentsTarget(
    commentsComponent : CommentsComponent,
    target : EntityNode
) : BaseCommentsTarget(commentsComponent, target) {
    /**
     * A var because onLikeToggled rebuilds it from the entity after the like flag changes.
     */
    private var article = Article(target)

    /**
     * Cases are checked in order. Liked with 5 likes gives the you-and-more text with 4, and liked
     * with 1 gives the you-liked text. Not liked with 0 or fewer gives an empty label, and not
     * liked with 3 gives "3".
     */
    private fun formatLikesAmount(article: Article) = when {
        article.likesCount
                .let { it > 1 && article.isLiked } -> activity.getString(
                    R.string.you_and_more_likers,
                    article.likesCount - 1
                )
        article.isLiked -> activity.getString(R.string.you_liked)
        article.likesCount <= 0 -> ""
        else -> article.likesCount.toString()
    }

    private fun onLikeToggled(liked: Boolean) {
        val entityFrom = article.entity
        val allowed = AuthGuard.checkAuthorizedForComponent({ NewsPermissions.canLikeNews() }, commentsComponent)
        if (allowed) {
            likeManager.setFlag(entityFrom, liked)
            // Rebuilt from the same entity after setFlag so the like count and liked state are
            // read afresh.
            article = Article(entityFrom)
            binding.controls.likesAmount.setTextOrInvisible(formatLikesAmount(article))
            binding.controls.like.isChecked = article.isLiked
            commentsComponent.bubbleEvent(EventFactory.specialEntityUpdated(article.id, listOf("liked")))
        } else  {
            // The checkbox has already flipped on tap, so it is set back to the state it had
            // before.
            binding.controls.like.isChecked = !liked
        }
    }

    /**
     * Only moves focus to the comment input; the view argument is not used.
     */
    private fun openComments(commentsComponent: CommentsComponent, view: View) {
        commentsComponent.focusInput()
    }

    private fun onLikeClicked(newsTarget: NewsCommentsTarget, view: View) {
        newsTarget.onLikeToggled((view as CheckBox).isChecked)
    }


    /**
     * Declared before init so binding and likeManager already exist when init runs. Moving them
     * below init would leave them unset there.
     */
    private val binding = inflateBinding()
    private val likeManager = EntityLikeProcessor(this)

    init {
        Glide.with(commentsComponent.activity)
            .load(article.imageUrl)
            .into(VisibilityImageTarget(binding.image))

        binding.title.text = article.name
        binding.controls.commentsCount.text = getCommentsCountText()
        binding.controls.comment.setOnClickListener { openComments(commentsComponent, it) }
        binding.controls.comment.setVisibleOrGone(isCommentEnabled())
        binding.controls.likesAmount.setTextOrInvisible(formatLikesAmount(article))
        binding.controls.like.isChecked = article.isLiked
        binding.controls.like.setOnClickListener { onLikeClicked(this, it) }
        binding.controls.like.setVisibleOrGone(NewsPermissions.canLikeNews())
    }

    /**
     * eventCount both selects the plural form and fills in the number.
     */
    private fun getCommentsCountText() = activity.resources
            .getQuantityString(R.plurals.comments, article.eventCount, article.eventCount)

    private fun inflateBinding(): NewsCommentBinding {
        return DataBindingUtil.inflate<NewsCommentBinding>(
            commentsComponent.activity.inflaterFrom(),
            R.layout.component_comment_target_news,
            null,
            false
        ).also { it.presenter = this }
    }

    override val view: View
        get() = binding.root

    /**
     * Keeps the header count in step with the reloaded list; for example, 3 loaded comments give
     * the plural text with 3.
     */
    override fun onCommentsUpdated(comments: List<Comment>) {
        super.onCommentsUpdated(comments)
        article.setEventCount(comments.size)
        binding.controls.commentsCount.text = getCommentsCountText()
    }

    /**
     * The base class uses this to show the comment input, and init uses it to show the comment
     * button.
     */
    override fun isCommentEnabled() = NewsPermissions.canCommentWithRoles(target)
}

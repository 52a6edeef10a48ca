/*
 * Builds the header shown above a post's comment thread: it inflates a data-binding layout, binds
 * the post content through PostContentBinder, and wires the comment button, the like checkbox and
 * the like and comment counters. Which controls are visible depends on whether channelType is
 * FEED, checked through ChannelViewHelper permissions. A Post wrapper over the target is the
 * shared state: comment updates write its commentsCount, and like clicks go through
 * PostLikeDelegate, after which the texts and checkbox are re-read from it. Properties initialize
 * in declaration order before init, so post and presenter exist before the layout is inflated and
 * bound.
 */
package biz.i20.campuzcore.comments.post

import android.view.View
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import app.view.setTextOrInvisible
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.chat.feed.view.PostContentBinder
import biz.i20.campuzcore.comments.CommentsComponent
import biz.i20.campuzcore.comments.target.BaseCommentsTarget
import biz.i20.campuzcore.databinding.ComponentCommentTargetPostBinding
import biz.i20.campuzcore.like.PostLikeDelegate
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.comment.Comment

class PostCommentsView(
    commentsComponent: CommentsComponent,
    target: EntityNode,
    val channelType: Channel.ChannelType
) : BaseCommentsTarget(commentsComponent, target)  {

    private var post = Post(target)
    private val presenter = PostContentBinder(post, commentsComponent)
    private val binding: ComponentCommentTargetPostBinding = inflateBinding()
    private val likeAction = PostLikeDelegate(this)

    override val view: View
        get() = binding.root

    init {
        presenter.bind(binding.presentation)
        binding.controls.commentsCount.text = commentsCountText()
        binding.controls.comment.setOnClickListener { commentsComponent.focusInput() }
        binding.controls.comment.setVisibleOrGone(isCommentEnabled())
        binding.controls.likesAmount.setTextOrInvisible(likesText(post))
        binding.controls.like.isChecked = post.isSelected
        // The checkbox has already toggled when the click arrives, so its new checked state is the
        // requested like state.
        binding.controls.like.setOnClickListener { onLikeChanged((it as CheckBox).isChecked) }
        binding.controls.like.setVisibleOrGone(
            if (channelType == Channel.ChannelType.FEED)
                ChannelViewHelper.instance.canViewLikeOnFeed()
            else ChannelViewHelper.instance.canViewLikeOnChannel()
        )
    }

    /**
     * Like count comes from post.position and the user's own like from post.isSelected; e.g. liked
     * with 3 likes gives the plural-style string with 2, liked with 1 gives you_liked, not liked
     * with 5 gives "5", and not liked with 0 gives an empty string.
     */
    private fun likesText(post: Post): String {
        val likes = post.position
        val liked = post.isSelected
        return if (liked && likes > 1)
            activity.getString(R.string.you_and_more_likers, likes - 1)
        else if (liked)
            activity.getString(R.string.you_liked)
        else if (likes > 0)
            likes.toString()
        else ""

    }

    override fun onCommentsUpdated(comments: List<Comment>) {
        // The base class handles the list first; then its size becomes the stored count so the
        // counter matches the latest comments.
        super.onCommentsUpdated(comments)
        post.commentsCount = comments.size
        binding.controls.commentsCount.text = commentsCountText()
    }

    override fun isCommentEnabled(): Boolean {
        return when (channelType) {
            Channel.ChannelType.FEED ->
                ChannelViewHelper.instance.canWriteFeedComment(target)
            else -> ChannelViewHelper.instance.canWriteChannelComment(target)
        }
    }

    /**
     * Returns the same comment-write permission as isCommentEnabled; onLikeChanged passes it to
     * AuthGuard as the check for liking.
     */
    private fun isLikedByUser(): Boolean {
        return if (channelType == Channel.ChannelType.FEED) {
            ChannelViewHelper.instance.canWriteFeedComment(target)
        } else {
            ChannelViewHelper.instance.canWriteChannelComment(target)
        }
    }

    private fun commentsCountText(): String {
        return activity.resources.getQuantityString(R.plurals.comments, post.commentsCount, post.commentsCount)
    }

    private fun onLikeChanged(liked: Boolean) {
        val likeSucceed = AuthGuard.checkAuthorizedForComponent(
            { this.isLikedByUser() }, commentsComponent)
        if (likeSucceed) {
            likeAction.setFlag(post, liked)
            binding.controls.likesAmount.setTextOrInvisible(likesText(post))
            // Re-read from the post so the checkbox shows what the delegate stored rather than the
            // raw click state.
            binding.controls.like.isChecked = post.isSelected
        } else /* not allowed: revert the checkbox */ {
            binding.controls.like.isChecked = !liked
        }
    }

    private fun inflateBinding(): ComponentCommentTargetPostBinding {
        return DataBindingUtil.inflate<ComponentCommentTargetPostBinding>(
            commentsComponent.activity.inflaterFrom(), R.layout.component_comment_target_post, null, false
        )
            .apply { presenter = this@PostCommentsView }
    }

}

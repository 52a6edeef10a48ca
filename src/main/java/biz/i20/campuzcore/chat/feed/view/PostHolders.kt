/*
 * Registers one content type whose rows use PostViewHolder with the channel feed layout, and a
 * date header holder that hides its text. The companion bind fills the controls row of a PostCard:
 * comment count and click, like count, checked state and click, and a status line. Clicks go back
 * to callbacks held by the PostCard.
 */
package biz.i20.campuzcore.chat.feed.view

import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import app.view.setVisibleOrInvisible
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.PostControlsBinding
import biz.i20.campuzcore.feed.card.PostCard
import biz.i20.data.database.channel.model.Post
import com.stfalcon.chatkit.messages.MessageHolders

class PostHolders : MessageHolders() {

    companion object {

        /**
         * Binds the information according to the given [viewModel].
         */
        fun bind(viewModel : PostCard, binding : PostControlsBinding) {
            val post = viewModel.getPost()

            binding.comments.apply {
                setVisibleOrGone(viewModel.editable)
            }

            binding.comments.apply {
                text = post.rank.toString()
                setOnClickListener { view -> onCommentsClick(viewModel, post, view) }
            }

            binding.likes.apply {
                text = post.position.toString()
                isChecked = post.isSelected
                // Invisible rather than gone keeps the likes button's space, so the row layout
                // does not shift when a card is not highlighted.
                setVisibleOrInvisible(viewModel.isHighlighted)
                isClickable = viewModel.isHighlighted
                setOnClickListener { view -> onLikeClick(viewModel, post, binding, view) }
            }

            binding.status.apply {
                setTextOrGone(viewModel.status?.text)
                // With no status the text view is gone, and the colour falls back to black.
                setTextColor(viewModel.status?.color ?: Color.BLACK)
            }

        }

        private fun onCommentsClick(viewModel: PostCard, post : Post, view : View) {
            viewModel.onCommentClick.invoke(post)
        }

        private fun onLikeClick(viewModel: PostCard, post: Post, binding: PostControlsBinding, view : View) {
            // A CompoundButton toggles itself before its click listener runs, so this value is the
            // new state after the tap.
            val checked = (view as CompoundButton).isChecked
            viewModel.onLikeClick.invoke(post, binding.likes, checked)
        }

    }

    /**
     * The same holder and layout serve both incoming and outgoing messages, so sender id makes no
     * difference to how a post looks.
     */
    init {
        setDateHeaderHolder(DateHeaderViewHolder::class.java)
        // Every message of this content type is accepted.
        registerContentType(
            26, PostViewHolder::class.java, LayoutIds.channel_feed_item, PostViewHolder::class.java, LayoutIds.channel_feed_item,
            { _, _ -> true })
    }
}

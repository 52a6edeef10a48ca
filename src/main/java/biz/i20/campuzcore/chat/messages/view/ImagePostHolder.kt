/*
 * Renders a post row that carries an image in the chat list. Data binding is resolved once per
 * holder. Each onBind then passes the row to the shared ChannelMessagesAdapter.binder in a fixed
 * order: image, text, likes and comments, long clicks, then the bubble, all acting on the same
 * bound layout.
 */
package biz.i20.campuzcore.chat.messages.view

import android.view.View
import androidx.databinding.DataBindingUtil.bind
import biz.i20.campuzcore.channel.post.PostAttachmentsHolder
import biz.i20.campuzcore.databinding.ImagePostBinding
import biz.i20.campuzcore.feed.card.PostRow

import com.stfalcon.chatkit.messages.MessageHolders

class ImagePostHolder(itemView: View) :
    MessageHolders.BaseMessageViewHolder<PostRow>(itemView, null) {

    /**
     * The non-null assertion throws at construction if bind returns null for itemView, so the
     * holder must be created on a view inflated from the ImagePostBinding layout.
     */
    private val binding: ImagePostBinding = bind(itemView)!!

    override fun onBind(message: PostRow) {
        super.onBind(message)
        // The image target pairs the post image view with the activity taken from the row's
        // parent.
        ChannelMessagesAdapter.binder.bindImage(
            message,
            PostAttachmentsHolder(
                binding.postImage,
                message.parent.activity
            )
        )
        ChannelMessagesAdapter.binder.bindText(message, binding.textPart)
        ChannelMessagesAdapter.binder.bindLikesAndComments(
            message,
            binding.textPart
        )
        ChannelMessagesAdapter.binder.bindLongClicks(
            binding.root,
            binding.textPart.messageText,
            message
        )
        ChannelMessagesAdapter.binder.bindBubble(
            binding.root,
            binding.textPart,
            message,
            false
        )
    }
}

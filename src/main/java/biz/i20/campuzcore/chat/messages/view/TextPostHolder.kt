/*
 * Renders a text-only post row. Data binding is resolved once per holder. Each onBind hands the
 * row to the shared ChannelMessagesAdapter.binder for likes and comments, text, long clicks and
 * the bubble, in that order. Unlike the image holder, it binds likes and comments before the text.
 */
package biz.i20.campuzcore.chat.messages.view

import android.view.View
import androidx.databinding.DataBindingUtil.bind
import biz.i20.campuzcore.databinding.TextPostBinding
import biz.i20.campuzcore.feed.card.PostRow

import com.stfalcon.chatkit.messages.MessageHolders

class TextPostHolder(itemView: View) :
    MessageHolders.BaseMessageViewHolder<PostRow>(itemView, null) {

    /**
     * Throws at construction if bind returns null, so itemView must come from the TextPostBinding
     * layout.
     */
    private val binding: TextPostBinding = bind(itemView)!!

    override fun onBind(message: PostRow) {
        super.onBind(message)
        ChannelMessagesAdapter.binder.bindLikesAndComments(
            message,
            binding.textPart
        )
        ChannelMessagesAdapter.binder.bindText(message, binding.textPart)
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

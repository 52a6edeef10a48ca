/*
 * Binds a text post row by running the shared binders in order: author, avatar, likes and
 * comments, text, long clicks, bubble. Later calls overwrite clickability and colours set by
 * earlier ones, so the order must be kept. The bubble always gets incoming styling.
 */
package biz.i20.campuzcore.chat.messages.view

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.databinding.TextPostBinding
import biz.i20.campuzcore.feed.card.PostRow
import com.stfalcon.chatkit.messages.MessageHolders

class TextMessageViewHolder(itemView: View) : MessageHolders.BaseMessageViewHolder<PostRow>(itemView, null) {

    /**
     * bind returns null for a layout without data binding, and the !! then throws when the holder
     * is created.
     */
    private val binding = DataBindingUtil.bind<TextPostBinding>(itemView)!!

    override fun onBind(message: PostRow) {
        super.onBind(message)

        ChannelMessagesAdapter.bindAuthor(
            message, binding.authorName
        )

        ChannelMessagesAdapter.bindAvatar(
            message, binding.messageUserAvatar, binding.pointer, binding.avatarOverlay
        )

        ChannelMessagesAdapter.bindLikesAndComments(message, binding.textPart)
        ChannelMessagesAdapter.bindText(message, binding.textPart)
        ChannelMessagesAdapter.bindLongClicks(binding.root, binding.textPart.messageText, message)
        ChannelMessagesAdapter.bindBubble(binding.root, binding.textPart, message, true)
    }
}

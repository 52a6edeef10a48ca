/*
 * Row holder for a PostCard that binds the presentation part through PostContentBinder and the
 * controls part through PostHolders.
 */
package biz.i20.campuzcore.chat.feed.view

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.databinding.PostItemBinding
import biz.i20.campuzcore.feed.card.PostCard
import com.stfalcon.chatkit.messages.MessageHolders

class PostViewHolder(itemView: View) : MessageHolders.BaseMessageViewHolder<PostCard>(itemView, null) {

    /**
     * The item layout must be a data binding layout for PostItemBinding; otherwise the assertion
     * throws when the holder is created.
     */
    private val binding = DataBindingUtil.bind<PostItemBinding>(itemView)!!

    override fun onBind(message: PostCard) {
        super.onBind(message)
        PostContentBinder(message.getPost(), message.parent).apply {
            bind(binding.presentation)
            PostHolders.bind(message, binding.controls)
        }
    }
}

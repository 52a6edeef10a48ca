/*
 * Binds one comment row by picking an author view model, loading its avatar and name, showing the
 * content as HTML or hiding it, and showing the preformatted date. Taps on the row go to the view
 * model's avatar callback with the comment's author.
 */
package biz.i20.campuzcore.comments.item

import android.view.View
import biz.i20.campuzcore.channel.post.PlaceholderAvatarLoader
import biz.i20.campuzcore.channel.viewmodel.AnonymousAvatarVm
import biz.i20.campuzcore.channel.viewmodel.UserVm
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.databinding.CommentItemBinding
import biz.i20.data.database.entity.wrapper.comment.Comment
import app.view.setHtmlOrHide

class CommentHolder(binding: CommentItemBinding) :
    BindingViewHolder<CommentViewModel, CommentItemBinding>(binding) {

    override fun onBindModel(model: CommentViewModel) {
        super.onBindModel(model)
        val vm = model
        val c = vm.comment

        // A null author falls back to AnonymousAvatarVm, and that choice also decides clickability
        // below.
        val authorVm = (c.author?.let { UserVm(it) } ?: AnonymousAvatarVm)
        PlaceholderAvatarLoader.loadImage(binding.avatar, authorVm.avatar, null)
        binding.name.text = authorVm.name

        binding.content.setHtmlOrHide(c.content)
        binding.date.text = vm.dateDisplay

        binding.container.setOnClickListener {
            onAvatarClicked(model = vm, comment = c, it)
        }
        // This must come after setOnClickListener, because setting a listener makes the view
        // clickable again. Anonymous rows keep the listener but do not react to taps.
        binding.container.isClickable = authorVm !is AnonymousAvatarVm
    }

    private fun onAvatarClicked(
        model: CommentViewModel,
        comment: Comment,
        view: View
    ) {
        model.onAvatarClick(comment.author)
    }
}

/*
 * Fills the comment-count header row with the bound count. It also shows or hides the question
 * view from the app's feature flag each time a value is bound.
 */
package biz.i20.fire_android.feature.actscreen.comments

import biz.i20.fire_android.adapter.BindingViewHolder
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.databinding.ActItemBinding
import app.view.setVisibleOrGone

class CommentsCountViewHolder(binding : ActItemBinding) : BindingViewHolder<Int?, ActItemBinding>(binding) {
    override fun bind(value: Int?) {
        super.bind(value)
        binding.count.text = value.toString()
        binding.question.setVisibleOrGone(FireApp.getApplication().featureFlag())
    }
}

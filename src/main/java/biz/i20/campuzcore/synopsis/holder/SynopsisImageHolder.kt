/*
 * Binds a synopsis row that shows its title through an observable field and its image, which Glide
 * loads into the binding's image view.
 */
package biz.i20.campuzcore.synopsis.holder

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.databinding.SynopsisImageBinding
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.ui.binding.observable.BindableField
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * View holder for synopsis item with content based on image type
 */
class SynopsisImageHolder(binding: SynopsisImageBinding) : BindingViewHolder<Synopsis, SynopsisImageBinding>(binding) {

    val title = BindableField()

    override fun onBindModel(model: Synopsis) {
        // The holder variable is set on every bind so the layout reads title from this instance.
        binding.setHolder(this)
        title.set(model.title)
        // A grey placeholder covers the image view until Glide delivers the image, and dontAnimate
        // shows the result without a transition.
        val options = RequestOptions()
                .centerCrop()
                .dontAnimate()
                .placeholder(ColorDrawable(ContextCompat.getColor(binding.root.context, ColorRes.saas_grey)))

        Glide.with(binding.root.context)
                .load(model.imageUrl)
                .apply(options)
                .into(binding.image)
    }
}

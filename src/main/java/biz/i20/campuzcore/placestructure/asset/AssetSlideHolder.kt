/*
 * Holds the data binding for one slide and, after the base class binds the model, loads the
 * media's imageUrl into the slide's image view with Glide.
 */
package biz.i20.campuzcore.placestructure.asset

import biz.i20.campuzcore.databinding.AssetSlideBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import com.bumptech.glide.Glide

class AssetSlideHolder(binding: AssetSlideBinding) :
    BindingViewHolder<ImageMedia, AssetSlideBinding>(binding) {

    override fun onBindModel(model: ImageMedia) {
        super.onBindModel(model)

        Glide.with(context2)
            .load(model.imageUrl)
            .into(binding.image)
    }
}

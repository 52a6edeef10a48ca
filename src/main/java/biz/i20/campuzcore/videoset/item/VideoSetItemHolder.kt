/*
 * Shows one video set card. helper carries the title for the layout, and Glide loads the set's
 * image into binding.image.
 */
package biz.i20.campuzcore.videoset.item

import biz.i20.campuzcore.databinding.VideoSetItemBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.ui.data.observable.ObservableString
import biz.i20.campuzcore.videoset.list.model.VideoSetListVm
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class VideoSetItemHolder(binding: VideoSetItemBinding):
    BindingViewHolder<VideoSetListVm, VideoSetItemBinding>(binding) {

    val helper = ObservableString()


    override fun onBindModel(model: VideoSetListVm) {
        // Unlike the other holders here, the holder is handed to the layout on each bind rather
        // than once in init.
        binding.setHolder(this)

        helper.set(model.title)

        // ALL caches both the source and the transformed image on disk. dontAnimate skips the fade
        // when a recycled card gets a new image.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .fitCenter()

        // The Uri is turned back into a string for Glide.
        Glide.with(context2)
            .load(model.imageUri.toString())
            .apply(options)
            .into(binding.image)
    }

}

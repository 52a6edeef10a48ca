/*
 * Renders an image upload process as a tile. Glide loads the file into the preview, and the status
 * sets the overlay colour and visibility, the reload button and the progress indicator.
 */
package biz.i20.campuzcore.chat.gallery.item

import android.graphics.Color
import android.view.View
import biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload.AssetLoadProcessVm as AssetLoadProcess
import biz.i20.campuzcore.databinding.ComponentChannelInputAttachBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class GalleryImageViewHolder(
    binding: ComponentChannelInputAttachBinding
) : BindingViewHolder<AssetLoadProcess<ImageMedia>, ComponentChannelInputAttachBinding>(binding) {

    /**
     * The progress indicator shows while the status is IDLE or LOADING.
     */
    private fun AssetLoadProcess<ImageMedia>.getLoadingVisibility(): Int {
        return when (status) {
            ImageLoadState.IDLE, ImageLoadState.LOADING -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun AssetLoadProcess<ImageMedia>.getErrorBackgroundColor(): Int {
        return when (status) {
            ImageLoadState.ERROR -> Color.RED
            else -> Color.BLACK
        }
    }

    private fun AssetLoadProcess<ImageMedia>.getErrorVisibility(): Int {
        return when (status) {
            ImageLoadState.ERROR -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * The overlay stays visible in every state except LOADED, so a finished image is shown
     * uncovered.
     */
    private fun AssetLoadProcess<ImageMedia>.getLoadedVisibility(): Int {
        return when (status) {
            ImageLoadState.LOADED -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun onBindModel(model: AssetLoadProcess<ImageMedia>) {
        super.onBindModel(model)

        // The preview is loaded from the file on every bind, whatever the status.
        Glide.with(context2).load(model.file).apply(RequestOptions())
            .into(binding.preview)

        // Example: ERROR gives a red, visible overlay with reload shown and progress hidden;
        // LOADING gives a black overlay with progress shown; LOADED hides the overlay, reload and
        // progress.
        binding.overlay.setBackgroundColor(model.getErrorBackgroundColor())
        binding.overlay.visibility = model.getLoadedVisibility()
        binding.reloadButton.visibility = model.getErrorVisibility()
        binding.progress.visibility = model.getLoadingVisibility()
    }
}

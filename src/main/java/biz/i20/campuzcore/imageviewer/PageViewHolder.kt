/*
 * Holds one full-size page: it inflates the page layout and feeds a Glide bitmap request into a
 * zoomable image view with a progress indicator. createView must run before loadImage, because the
 * target callbacks use the lateinit binding.
 */
package biz.i20.campuzcore.imageviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.FullSizePageBinding
import biz.i20.campuzcore.image.source.ImageSource2
import biz.i20.campuzcore.paging.inflater
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource

class PageViewHolder(private val bitmapRequest: RequestBuilder<Bitmap>?) {
    /**
     * A null source gives a null request, so loadImage then does nothing and the page keeps its
     * initial state.
     */
    constructor(ctx: Context, source: ImageSource2?) : this(source?.loadBitmap(ctx))

    private lateinit var binding: FullSizePageBinding

    fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.full_size_page, group, false)
        binding.dataHolder = this
        return binding.root
    }

    fun loadImage() {
        // Glide calls onLoadStarted synchronously inside into, so the binding must already be
        // inflated here or the lateinit access throws.
        bitmapRequest?.into(BitmapLoadTarget())
    }

    private inner class BitmapLoadTarget : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            binding.image.isZoomEnabled = true
            // cachedBitmap tells the view not to recycle this bitmap itself, since Glide still
            // manages it.
            binding.image.setImage(ImageSource.cachedBitmap(resource))
            // Caps zoom at scale 4 once an image is present.
            binding.image.maxScale = 4f
            binding.progress.visibility = View.GONE
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // The view stays recycled from onLoadStarted, so a failed page shows no image and only
            // the spinner is hidden.
            binding.image.isZoomEnabled = false
            binding.progress.visibility = View.GONE
        }


        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            binding.image.isZoomEnabled = false
            // Clears any previously shown image so a restarted load does not display the stale
            // bitmap under the spinner.
            binding.image.recycle()
            binding.progress.visibility = View.VISIBLE
        }
    }
}

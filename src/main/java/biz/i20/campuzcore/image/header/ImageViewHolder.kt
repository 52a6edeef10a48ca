/*
 * View holder wrapping the image partial's root and its image view, created through the companion
 * factory.
 */
package biz.i20.campuzcore.image.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.slider.layout.ImageAdjuster
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory

class ImageViewHolder(
    root: View,
    val imageView: ImageView
) : AlertViewHolder(root) {
    /**
     * The image request is issued even when the source has no content; the holder's view is then
     * hidden through setVisibleOrGone.
     */
    fun bindSource(source: HeaderImageSource) {
        source.load(context).into(imageView)
        view?.setVisibleOrGone(source.hasContent)
    }

    fun applyStylers(vararg stylers: ImageAdjuster) {
        // Stylers are applied one after another to the same image view.
        for (styler in stylers) styler.apply(imageView)
    }

    companion object : ViewHolderFactory<ImageViewHolder>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(R.layout.partial_image, group, false)
        }

        override fun createHolder(v: View): ImageViewHolder {
            return ImageViewHolder(
                v, v.findViewById(R.id.image)
            )
        }
    }
}

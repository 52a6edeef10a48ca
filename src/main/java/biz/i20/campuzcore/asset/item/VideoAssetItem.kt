/*
 * Shows a video asset as a list item whose icon is a rounded, square-cropped preview with a video
 * overlay drawn on top, and opens the video when the item is clicked. bindView starts the preview
 * load through buildPreviewRequest and a custom Glide target; when the preview arrives,
 * applyVideoOverlay puts it in the icon's background and the overlay bitmap in its image. loadIcon
 * supplies a fixed video icon instead.
 */
package biz.i20.campuzcore.asset.item

import androidx.core.view.ViewCompat
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.core.widget.ImageViewCompat

import biz.i20.campuzcore.R
import biz.i20.campuzcore.linkspan.CutSquareCenterTransform
import biz.i20.campuzcore.util.ZalveroUtils2 as BitmapUtils
import biz.i20.campuzcore.util.loadPreview
import biz.i20.campuzcore.util.openContent
import biz.i20.data.database.`object`.wrapper.media.VideoMedia


import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class VideoAssetItem(asset: VideoMedia) : AssetItem<VideoMedia>(asset) {

    /**
     * The preview goes to the view's background, not its image, so the image slot stays free for
     * the overlay bitmap.
     */
    override fun bindView(view: View) {
        super.bindView(view)
        with(view.context) {
            val icon = view.findViewById<ImageView>(R.id.icon)

            buildPreviewRequest(this).into(object : CustomViewTarget<ImageView, Drawable>(icon) {
                // On failure or clearing, the error or placeholder drawable (possibly null) is set
                // as the background.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ViewCompat.setBackground(icon, errorDrawable)
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    ViewCompat.setBackground(icon, placeholder)
                }

                override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                ) {
                    applyVideoOverlay(icon, resource)
                }
            })

        }
    }

    /**
     * Falls back to an empty string when the video has no name.
     */
    override val subtitle: CharSequence
        get() = asset.name.orEmpty()

    override fun onClick(activity: Activity) {
        super.onClick(activity)
        openAsset(activity, asset)
    }

    private fun openAsset(activity: Activity, asset: VideoMedia) {
        asset.openContent(activity)
    }

    /**
     * The crop size and corner radius come from dimension resources, so the preview matches the
     * item's icon size; while it loads, the rounded rectangle drawable is shown.
     */
    private fun buildPreviewRequest(ctx: Context): RequestBuilder<Drawable> {
        val res = ctx.resources
        val radius = res.getDimensionPixelSize(R.dimen.item_asset_media_corner_radius)
        val size = res.getDimensionPixelSize(R.dimen.item_asset_media_icon_size)

        return asset.loadPreview(
                ctx, CutSquareCenterTransform(size), RoundedCorners(radius)
        )
                .placeholder(R.drawable.media_item_rounded_rect)
    }

    /**
     * A fixed video icon, with the same drawable as its placeholder, so nothing else shows while
     * it loads.
     */
    override fun loadIcon(ctx: Context): RequestBuilder<Drawable> {
        return Glide.with(ctx)
                .load(R.drawable.ic_media_item_video)
                .placeholder(R.drawable.ic_media_item_video)
    }

    /**
     * The background must be set before the image, because the overlay bitmap is drawn over the
     * preview.
     */
    private fun applyVideoOverlay(view: ImageView, drawable: Drawable) {
        ViewCompat.setBackground(view, drawable)
        view.setImageBitmap(
                BitmapUtils.getBitmapFromResource(
                        view.context, R.drawable.item_gallery_video_overlay
                )
        )
        // Reset the icon's tint
        ImageViewCompat.setImageTintList(view, null)
    }
}

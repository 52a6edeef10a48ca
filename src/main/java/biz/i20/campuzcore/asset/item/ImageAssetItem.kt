/*
 * Row item for a gallery image. bindView first lets the base class load the gallery icon, then
 * starts a second request for the preview URL. That preview is cut to a centred square of the icon
 * size and given rounded corners. It ends up as the icon view's background, and on failure or
 * clear the error or placeholder drawable is put there instead. A click stores the add-button
 * override on the asset's entity and opens an entity action in the activity.
 */
package biz.i20.campuzcore.asset.item

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.linkspan.CutSquareCenterTransform
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class ImageAssetItem(
    asset: GalleryAsset,
    private val showAddButton: Boolean? = null
) : AssetItem<GalleryAsset>(asset) {


    override fun bindView(v: View) {
        super.bindView(v)
        val icon = v.findViewById<ImageView>(R.id.icon)

        v.context.apply {
            // A custom target sends each outcome to the view's background through ViewCompat
            // instead of using the default setImageDrawable.
            buildRequest(this).into(object : CustomViewTarget<ImageView, Drawable>(icon) {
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
                    setImage(icon, resource)
                }
            })
        }
    }

    override val subtitle: CharSequence
        get() = asset.name.orEmpty()

    override fun onClick(activity: Activity) {
        super.onClick(activity)

        asset.entity.apply {
            // putValue is called on the asset's own entity, the same object that is then passed to
            // the action.
            putValue("PARAM_OVERRIDE_SHOW_ADD_BUTTON", showAddButton)

            ActionFactory.entityAction(
                this,
                subtitle.toString(),
                "content"
            ).showInActivity(activity)
        }
    }

    override fun loadIcon(context: Context): RequestBuilder<Drawable> {
        val ic_gallery = R.drawable.ic_gallery
        return Glide.with(context).load(ic_gallery)
            .placeholder(ic_gallery)
    }

    // The loaded preview goes to the background so the icon keeps its rounded placeholder shape
    private fun setImage(view: ImageView, drawable: Drawable) {
        ViewCompat.setBackground(view, drawable)
        view.setImageDrawable(null)
    }

    private fun buildRequest(context: Context) = context.run {
        val previewCornerRadius =
            resources.getDimensionPixelSize(R.dimen.item_asset_media_corner_radius)
        val iconSize =
            resources.getDimensionPixelSize(R.dimen.item_asset_media_icon_size)

        Glide.with(this)
            .load(asset.imagePreviewUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.media_item_rounded_rect).transform(
                        CutSquareCenterTransform(iconSize),
                        RoundedCorners(previewCornerRadius)
                    )
            )
    }

}

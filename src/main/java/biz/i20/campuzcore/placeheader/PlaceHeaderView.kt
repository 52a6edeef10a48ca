/*
 * A view holder for the place header layout: the companion inflates the layout and finds the
 * image, address and title views, init tints both texts with the theme tint color, and bind fills
 * them from a Location. The image is loaded asynchronously through PlaceImageLoader into a target
 * that sets the layout's dimension ratio from the loaded drawable before showing it. The root is
 * hidden when none of the three child views is visible.
 */
package biz.i20.campuzcore.placeheader

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.location.PlaceImageLoader
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.view.AlertViewHolder
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import app.ui.base.ViewHolderFactory
import ui.viewext.editLayoutParams

class PlaceHeaderView(
    root: View,
    val image: ImageView,
    private val address: TextView,
    private val title: TextView
) : AlertViewHolder(root) {
    companion object : ViewHolderFactory<PlaceHeaderView>() {
        override fun createView(ctx: Context, parent: ViewGroup?): View = LayoutInflater.from(ctx)
            .inflate(R.layout.partial_place_entity_header, parent, false)

        override fun createHolder(v: View): PlaceHeaderView = PlaceHeaderView(
            v,
            v.findViewById(R.id.header_image),
            v.findViewById(R.id.address),
            v.findViewById(R.id.title)
        )
    }

    init {
        val tintColor = ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.TINT_COLOR)
        listOf(address, title)
            .forEach { it.setTextColor(tintColor) }
    }

    fun bind(location: Location?) {
        title.setTextOrGone(location?.title)
        address.setTextOrGone(location?.address)
        // A null location hides the image at once, while title and address visibility comes from
        // setTextOrGone.
        if (location == null) {
            image.visibility = View.GONE
        } else {
            // The image is set VISIBLE before loading starts, so the root check below counts it
            // even though the drawable arrives later.
            image.visibility = View.VISIBLE
            PlaceImageLoader.loadPlaceImage(context, location).into(object : DrawableImageViewTarget(image) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The ratio is width over height as a float string. For example, an 800x400
                    // drawable gives "2.0", which ConstraintLayout reads as width to height.
                    val w = resource.intrinsicWidth.toFloat()
                    val h = resource.intrinsicHeight.toFloat()
                    // Keep the image's aspect ratio in the constraint layout
                    image.editLayoutParams { lp ->
                        (lp as? ConstraintLayout.LayoutParams)?.dimensionRatio = (w / h).toString()
                    }
                    // The super call sets the drawable only after the ratio has been applied.
                    super.onResourceReady(resource, transition)
                }
            })
        }
        view?.run {
            listOf(title, address, image)
                .any { it.visibility == View.VISIBLE }
                .let {
                    visibility = if (it) View.VISIBLE else View.GONE
                }
        }
    }

}

/*
 * Binds one banner in the strip. It loads the banner image with rounded corners and shows a
 * default banner while loading or on error. It then sets the item view's side margins and size
 * from the number of banners in the row and the item's adapter position.
 */
package biz.i20.campuzcore.adapters.banner

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import biz.i20.campuzcore.R.dimen as DimenIds
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.databinding.ItemAdBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BannerViewHolder(binding: ItemAdBinding, private val activity: Activity) :
    BindingViewHolder<BannerAdItem, ItemAdBinding>(binding) {

    override fun onBindModel(item: BannerAdItem) {
        super.onBindModel(item)

        val res = activity.resources
        // The corner radius is read in pixels and then given to Glide's RoundedCorners transform.
        val radius = res.getDimensionPixelSize(DimenIds.ad_banner_corner_radius)
        Glide.with(activity)
            .load(item.model?.imageUrl)
            .apply(
                RequestOptions().transform(RoundedCorners(radius))
                    .placeholder(DrawableRes.defaultbanner).error(DrawableRes.defaultbanner)
            )
            .into(binding.image)

        val view = binding.root
        // The row size and the adapter position, passed as the index, decide this item's margins and width.
        layoutItemView(view, item.getSpanCount(), bindingAdapterPosition)

    }

    private fun getScreenSize(context: Context): Point {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()

        display.getSize(size)
        return size
    }

    private fun layoutItemView(view: View, count: Int, index: Int) {
        val res = view.resources
        val margin = res.getDimensionPixelSize(DimenIds.item_ad_margin)
        var left = margin
        var right = margin
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams

        // in a row of several banners only the outer edges keep the full margin
        if (count > 1) {
            // Example with margin 16 and count 3: right becomes 8; index 0 keeps 16/8, the last
            // index swaps to 8/16, and a middle index gets 8/8.
            right /= 2
            when (index) {
                0 -> {
                }
                count - 1 -> left = right.also { right = left }
                else -> {
                    left = right
                }
            }
        } else {
            // A single banner keeps the full margin on both sides.
            right = left
        }
        lp.leftMargin = left
        lp.rightMargin = right
        val size = getScreenSize(view.context)


        // Example on a 1080-pixel-wide display: several banners give width 972 and height 432; one
        // banner with 16-pixel margins gives 1048 and height 465 in integer math.
        val width = if (count > 1) (size.x * 0.9).toInt() else size.x - (left + right)
        val height = ((width * 4) / 9)
        view.layoutParams.width = width
        view.layoutParams.height = height
        // lp and view.layoutParams are the same object; assigning it back makes the view lay out
        // again with the new margins and size.
        view.layoutParams = lp
    }
}

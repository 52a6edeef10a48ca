/*
 * Clears all four margins of a slider image; its params must be MarginLayoutParams, or the cast
 * throws.
 */
package biz.i20.campuzcore.slider.layout

import android.view.ViewGroup
import android.widget.ImageView

class ZeroPaddingImageAdjuster : ImageAdjuster {
    override fun apply(iv: ImageView) {
        val params = (iv.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, 0, 0)
        }
        iv.layoutParams = params
    }
}

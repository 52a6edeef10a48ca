/*
 * Gives a slider image 16 dp left and right margins, with no top or bottom margin.
 */
package biz.i20.campuzcore.slider.layout

import android.view.ViewGroup
import android.widget.ImageView
import app.view.dpToPx

class PaddingImageAdjuster : ImageAdjuster {
    override fun apply(iv: ImageView) {
        val padding = 16.dpToPx()
        // The cast throws unless the image's layout params are MarginLayoutParams.
        val params = (iv.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(padding, 0, padding, 0)
        }
        iv.layoutParams = params
    }

    companion object
}

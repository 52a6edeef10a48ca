/*
 * Sets a slider image to half the width its ConstraintLayout constraints allow.
 */
package biz.i20.campuzcore.slider.layout

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.viewext.editLayoutParams

class ConstraintImageAdjuster : ImageAdjuster {
    override fun apply(iv: ImageView) {
        iv.editLayoutParams {
            // only applies when the image sits inside a ConstraintLayout
            (it as? ConstraintLayout.LayoutParams)?.apply {
                // A zero width means match constraints, which the percent width needs in order to
                // take effect.
                width = 0
                matchConstraintPercentWidth = 0.5f
            }
        }
    }
}

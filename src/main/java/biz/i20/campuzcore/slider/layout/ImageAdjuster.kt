/*
 * Common contract for objects that change a slider ImageView's layout in place.
 */
package biz.i20.campuzcore.slider.layout

import android.widget.ImageView

interface ImageAdjuster {
    fun apply(iv: ImageView)
}

/*
 * Holds the views of one media box row. When the holder is created, its start and stop buttons are
 * tinted once with the theme's default element tint.
 */
package biz.i20.campuzcore.mediabox.list

import android.view.View
import android.widget.ImageView
import ui.viewext.FabHelper
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.MediaBoxBinding
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.holder.BaseViewHolder

class MediaBoxViewHolder(root: View): BaseViewHolder(root) {

    init {
        val color = ThemeManager.current().getColorValue(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)

        FabHelper.tintImage(root.findViewById<ImageView>(R.id.start) , color)
        FabHelper.tintImage(root.findViewById<ImageView>(R.id.stop) , color)
    }

    /**
     * Casts the base holder's binding on each access and throws ClassCastException if it is not a
     * MediaBoxBinding.
     */
    val binding: MediaBoxBinding
        get() = viewDataBinding as MediaBoxBinding
}

/*
 * Looks up the views of a record row once, when the holder is created, and keeps them as fields
 * for RecordListItem to fill on each bind. At creation it also tints the time view's start icon
 * with the theme's default element tint, so that color is fixed for the holder's lifetime.
 */
package biz.i20.campuzcore.record

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.ViewUtils

class RecordViewHolder(root: View) : BaseViewHolder(root) {

    val status = itemView.findViewById<TextView>(ViewIds.status)
    val descriptionView = itemView.findViewById<TextView>(ViewIds.description)
    val time = itemView.findViewById<TextView>(ViewIds.time)
    private val arrowView: ImageView = itemView.findViewById<ImageView>(ViewIds.arrow)

    /**
     * This runs once per holder, not per bind, so a theme color change does not reach holders that
     * already exist.
     */
    init {
        // colored drawable tint
        val timeIcon = ContextCompat.getDrawable(
                itemView.context,
                DrawableRes.ic_event_time
        )
        val textColor = ThemeManager.instance.getColorValue(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)
        // The icon is placed at the text view's start, tinted with the theme color.
        ViewUtils.DrawableTints.setStartDrawableTint(time, timeIcon, textColor)
    }

}

/*
 * Holder for a menu row. It is colored from ThemeManager once when built and rotates its expander
 * icon. The theme colors are read only at construction, so a later theme change shows only in
 * newly created holders. animateExpansion keeps at most one rotation animation alive by cancelling
 * the previous one before it acts.
 */
package biz.i20.campuzcore.ui.holder

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.theme.ThemeManager.ThemeColorKey
import biz.i20.campuzcore.ui.widget.TightTextView
import biz.i20.campuzcore.util.ColorHelper
import ui.viewext.ViewAnimator

class MenuItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val title = itemView.findViewById<TightTextView>(ViewIds.title)!!
    val expander = itemView.findViewById<ImageView>(ViewIds.expander)!!
    val counter = itemView.findViewById<TextView>(ViewIds.counter)!!
    val icon = itemView.findViewById<ImageView>(ViewIds.component_menu_list_item_icon)!!
    val iconSubstrate = itemView.findViewById<View>(ViewIds.icon_substrate)!!
    /**
     * This is the rotation animation started last. It is kept so the next call can cancel it.
     */
    private var runningAnimator: Animator? = null

    /**
     * This block must stay below the view fields because Kotlin runs initializers in order. If it
     * moved above them, applyThemeColors would see uninitialized views.
     */
    init {
        // Inject theme colors
        applyThemeColors()
    }

    /**
     * rotation is an absolute angle, not a delta. Cancelling first stops an old animation from
     * overwriting the new value, in both the animated and the direct path.
     */
    fun animateExpansion(rotation: Float, animate: Boolean) {
        runningAnimator?.cancel()
        runningAnimator = null
        if (animate) {
            runningAnimator = ViewAnimator.rotate(expander, rotation).also {
                it.start()
            }
        } else {
            expander.rotation = rotation
        }
    }

    /**
     * Applies theme colors from ThemeManager.
     */
    private fun applyThemeColors() {
        // Three separate theme keys are read: one for the icon background, one for the icon and
        // expander tint, and one for the title text color.
        val themeManager = ThemeManager.getInstance()

        // Get theme colors
        val substrateColor =
            themeManager.getColorValue(ThemeColorKey.MENU_ELEMENT_BACKGROUND_COLOR)
        val tintColor = themeManager.getColorValue(ThemeColorKey.MENU_ELEMENT_TINT_COLOR)
        val textTintColor = themeManager.getColorValue(ThemeColorKey.MENU_TINT_COLOR)

        // Create ColorStateList for icons
        val pressedTintList = ColorHelper.createPressedColorStateList(tintColor, 0)

        // Apply tint to icon
        ImageViewCompat.setImageTintList(
            icon, pressedTintList
        )

        // Apply tint to expander
        ImageViewCompat.setImageTintList(
            expander, pressedTintList
        )

        // Apply text color to title
        title.setTextColor(textTintColor)

        // Apply substrate color to icon background
        iconSubstrate.setBackgroundColor(substrateColor)
    }
}

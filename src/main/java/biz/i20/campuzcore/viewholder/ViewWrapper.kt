/*
 * Helper over a single view that may be null. context throws when there is no view, and isVisible
 * treats a missing view as visible. setVisible switches between VISIBLE and GONE.
 */
package biz.i20.campuzcore.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ui.viewext.getAllDescendants
internal class ViewWrapper(private val view: View?) {

    val context: Context
        get() = view?.context ?: throw RuntimeException("No view specified")

    val isVisible: Boolean
        get() = view == null || view.visibility == View.VISIBLE

    fun setVisible(visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * distinct ensures no view is processed twice if the descendant list also contains the view
     * itself.
     */
    fun setEnabledDeep(enabled: Boolean) {
        (view as? ViewGroup)?.getAllDescendants()
            .orEmpty()
            .plus(listOfNotNull(view))
            .distinct()
            .forEach {
                it.isEnabled = enabled
                // Example: an enabled TextView with no click listener ends up not clickable.
                it.isClickable = enabled && it.hasOnClickListeners()
            }
    }
}

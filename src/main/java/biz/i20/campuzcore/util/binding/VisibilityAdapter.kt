package biz.i20.campuzcore.util.binding

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * The "visible" binding attribute: shows a view or takes it out of the layout.
 */
object VisibilityAdapter {
    @JvmStatic
    @BindingAdapter("visible")
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

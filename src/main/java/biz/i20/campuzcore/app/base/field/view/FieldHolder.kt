package biz.i20.campuzcore.app.base.field.view

import android.view.View
import android.widget.TextView

/**
 * Views of one form field: its root, the container of its input and its label.
 */
class FieldHolder<V : View>(
    val rootView: V,
    val containerView: View,
    val labelView: TextView,
)

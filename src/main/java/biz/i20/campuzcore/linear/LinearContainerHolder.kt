/*
 * Builds a vertical LinearLayout in code and holds it as a ViewHolder.
 */
package biz.i20.campuzcore.linear

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import biz.i20.campuzcore.viewholder.ViewHolder

class LinearContainerHolder(root: View, val layout: LinearLayout) : ViewHolder(root) {
    companion object {
        fun create(ctx: Context): LinearContainerHolder {
            val layout = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
            }
            // The one layout serves as both root and layout, so nothing is inflated.
            return LinearContainerHolder(layout, layout)
        }
    }
}

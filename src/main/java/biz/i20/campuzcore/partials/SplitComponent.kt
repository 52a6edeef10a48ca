/*
 * Stacks a title row above another part in a vertical LinearLayout, drawing the divider before the
 * first child and between children. Both parts inflate and attach themselves into that layout
 * during createView, title first. Visibility of the whole follows only the other part's content.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow

open class SplitComponent(parentComponent: BaseObjectComponent,
                     private val titlePart: TextRow,
                     val otherPart: BaseComponent,
                     @DrawableRes private val dividerRes: Int? = R.drawable.divider_8dp
)
    : BaseComponent(parentComponent) {

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        val layout = LinearLayout(ctx)
        layout.orientation = LinearLayout.VERTICAL
        // A null dividerRes leaves no divider drawable, so no dividers are drawn.
        layout.dividerDrawable = dividerRes?.let { ContextCompat.getDrawable(ctx, it) }
        layout.showDividers = LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_MIDDLE

        root = layout

        titlePart.attachTo(layout)

        otherPart.attachTo(layout)

        return root
    }

    override fun hasContent(): Boolean {
        return otherPart.hasContent()
    }
}

/*
 * Bold text row that draws an icon at the start of its label.
 */
package biz.i20.campuzcore.core.view.component.partials.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler

/**
 * A section title with its icon before the label.
 */
class IconLabelRow(
        parent: BaseObjectComponent,
        @DrawableRes private val iconRes: Int,
        label: String
) : TextRow(parent, BoldTextStyler(), label) {

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View =
            (super.createView(ctx, inflater, group) as TextView).apply {
                // Relative placement puts the icon on the start side, which becomes the right side
                // in right-to-left layouts, and intrinsic bounds keep the drawable at its own
                // size.
                setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
                // The gap is half the left padding, for example 16 px of padding gives an 8 px
                // gap.
                compoundDrawablePadding = paddingLeft / 2
            }
}

/*
 * A FastAdapter item wrapping one colour option selection. bindView shows the option title and its
 * checked state, and fills a mark view with the option colour.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkedtext

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.filter.FilterOptionSelection
import biz.i20.campuzcore.filter.module.color.ColorItem
import com.mikepenz.fastadapter.items.ModelAbstractItem

/**
 * A checkable row of a coloured list filter, marked with the option's colour.
 */
class CheckedTextItem(
    selection: FilterOptionSelection<ColorItem>,
) : ModelAbstractItem<FilterOptionSelection<ColorItem>, CheckedTextViewHolder>(selection) {

    /**
     * The option key, which the listener passes to the model to toggle this option.
     */
    val key: String
        get() = model.option.key

    override val layoutRes: Int
        get() = R.layout.item_filter_checked_text

    override val type: Int
        get() = R.id.filter_checked_text_item

    override fun bindView(holder: CheckedTextViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.checkedText.text = model.option.title
        holder.checkedText.isChecked = model.isChecked
        // The option's colour is applied directly as the background colour of the mark view.
        holder.colorMark.setBackgroundColor(model.option.color)
    }

    override fun getViewHolder(v: View) =
        CheckedTextViewHolder(v, v.findViewById(R.id.checked_text), v.findViewById(R.id.color_mark))
}

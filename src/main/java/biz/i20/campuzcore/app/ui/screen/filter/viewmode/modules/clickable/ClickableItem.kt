/*
 * A FastAdapter item for one checkbox option; it binds the option title and checked state into a
 * single CheckedTextView.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.filter.FilterOptionSelection
import biz.i20.campuzcore.filter.module.checkbox.CheckboxItem
import com.mikepenz.fastadapter.items.ModelAbstractItem

/**
 * A checkable row of a checkbox filter.
 */
class ClickableItem(
    selection: FilterOptionSelection<CheckboxItem>,
) : ModelAbstractItem<FilterOptionSelection<CheckboxItem>, ClickableViewHolder>(selection) {

    /**
     * The option key that CheckboxModule.onClick passes to the model to toggle this option.
     */
    val key: String
        get() = model.option.key

    override val layoutRes: Int
        get() = R.layout.item_filter_clickable

    override val type: Int
        get() = R.id.filter_clickable_item

    override fun bindView(holder: ClickableViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.title.text = model.option.title
        // The checked state comes from the selection captured at construction, so it changes only
        // when the module rebuilds the items.
        holder.title.isChecked = model.isChecked
    }

    override fun getViewHolder(v: View) = ClickableViewHolder(v, v.findViewById(R.id.title))
}

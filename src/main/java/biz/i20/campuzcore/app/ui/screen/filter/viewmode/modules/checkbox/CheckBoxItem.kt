/*
 * A FastAdapter item for one node of a nested filter. bindView writes the node's title and
 * selection into the checkbox, indents the row and turns the arrow. The expanded flag is fixed
 * when the listener builds the item.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox

import android.view.View
import app.view.dpToPx
import app.view.setVisibleOrInvisible
import biz.i20.campuzcore.R
import biz.i20.campuzcore.filter.module.nested.NestedNode
import com.mikepenz.fastadapter.items.ModelAbstractItem

/**
 * A row of an option tree: a checkbox indented by the node's depth, and an arrow that opens or
 * closes its children.
 */
class CheckBoxItem(
    node: NestedNode,
    private val expanded: Boolean,
) : ModelAbstractItem<NestedNode, CheckBoxViewHolder>(node) {

    val key: String
        get() = model.info.key

    override val layoutRes: Int
        get() = R.layout.item_filter_checkbox

    override val type: Int
        get() = R.id.filter_checkbox_item

    override fun bindView(holder: CheckBoxViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Indentation is 16dp per depth level on the start side. For example, depth 2 gives 32dp
        // converted to pixels.
        holder.itemView.setPaddingRelative(model.info.depth * 16.dpToPx(), 0, 0, 0)
        holder.checkBox.text = model.info.title
        holder.checkBox.isChecked = model.isSelected
        // The arrow keeps its space when hidden, so rows with and without children line up.
        holder.imageView.setVisibleOrInvisible(model.info.hasChildren)
        // The arrow is rotated 180 degrees while the node is expanded.
        holder.imageView.rotation = if (expanded) 180f else 0f
    }

    override fun getViewHolder(v: View) =
        CheckBoxViewHolder(v, v.findViewById(R.id.checkbox), v.findViewById(R.id.expand))
}

package biz.i20.campuzcore.filter.diff

import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.diff.DiffCallback

/**
 * Diff of list items: the same item when the identifiers match, unchanged when equal.
 */
class ItemDiffCallback<Item : IItem<*>> : DiffCallback<Item> {
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
        oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: Item, oldItemPosition: Int, newItem: Item, newItemPosition: Int): Any? = null
}

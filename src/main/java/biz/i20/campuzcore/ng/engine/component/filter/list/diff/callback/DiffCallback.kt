package biz.i20.campuzcore.ng.engine.component.filter.list.diff.callback

import com.mikepenz.fastadapter.GenericItem

/**
 * Items are the same when their identifiers match, and unchanged when they are equal.
 */
class DiffCallback<Item : GenericItem> : com.mikepenz.fastadapter.diff.DiffCallback<Item> {

    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem

    override fun getChangePayload(oldItem: Item, oldItemPosition: Int, newItem: Item, newItemPosition: Int): Any? = null
}

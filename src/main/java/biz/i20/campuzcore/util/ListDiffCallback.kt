/*
 * Adapts two lists to DiffUtil.Callback. Its position-based checks become calls to areItemsEqual
 * and areContentsEqual on the items at those positions, and subclasses can override both.
 */
package biz.i20.campuzcore.util

import androidx.recyclerview.widget.DiffUtil

open class ListDiffCallback<Model>(
    private val oldList: List<Model>,
    private val newList: List<Model>
) : DiffUtil.Callback() {
    private fun newItem(i: Int): Model = this.newList.get(i)
    private fun oldItem(i: Int): Model = this.oldList.get(i)

    override fun getNewListSize() = newList.size

    override fun getOldListSize() = oldList.size

    /**
     * Uses equals. A null old item never matches, even when the new item is null too.
     */
    open fun areItemsEqual(o1: Model?, o2: Model?): Boolean {
        return (if (o1 != null) (o1 == o2) else false)
    }

    open fun areContentsEqual(o1: Model?, o2: Model?): Boolean {
        throw NullPointerException()
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsEqual(oldItem(oldItemPosition), newItem(newItemPosition))
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areContentsEqual(oldItem(oldItemPosition), newItem(newItemPosition))
    }
}

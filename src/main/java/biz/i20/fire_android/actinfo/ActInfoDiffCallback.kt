/*
 * Decides how FastAdapter's diff treats each new ActInfoItem: same row by identifier, changed when
 * the view models differ, and an expand toggle sent as a payload.
 */
package biz.i20.fire_android.actinfo

import com.mikepenz.fastadapter.diff.DiffCallback

class ActInfoDiffCallback : DiffCallback<ActInfoItem> {
    override fun areItemsTheSame(oldItem: ActInfoItem, newItem: ActInfoItem): Boolean {
        return oldItem.identifier == newItem.identifier
    }

    override fun areContentsTheSame(oldItem: ActInfoItem, newItem: ActInfoItem): Boolean {
        return oldItem == newItem
    }

    // Only a change of the expanded state is delivered as a partial-update payload.
    override fun getChangePayload(
        oldItem: ActInfoItem,
        oldItemPosition: Int,
        newItem: ActInfoItem,
        newItemPosition: Int
    ): Any? {
        val oldExpanded = oldItem.vm.expandedDescription
        val newExpanded = newItem.vm.expandedDescription
        // Example: false to true gives ActInfoItemPayload(true); a title-only change gives null,
        // so a full bind follows.
        return if (newExpanded != oldExpanded) {
            ActInfoItemPayload(newExpanded)
        } else {
            null
        }
    }
}

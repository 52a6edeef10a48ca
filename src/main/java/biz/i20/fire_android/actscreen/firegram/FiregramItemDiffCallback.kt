/*
 * Tells the adapter's diff how consecutive firegram items relate: equal delayMillis means the same
 * item, and equal models mean the same contents.
 */
package biz.i20.fire_android.actscreen.firegram

import com.mikepenz.fastadapter.diff.DiffCallback

class FiregramItemDiffCallback : DiffCallback<FiregramItem> {
    override fun areContentsTheSame(oldItem: FiregramItem, newItem: FiregramItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: FiregramItem, newItem: FiregramItem): Boolean {
        return oldItem.delayMillis == newItem.delayMillis
    }

    override fun getChangePayload(
        oldItem: FiregramItem,
        oldPosition: Int,
        newItem: FiregramItem,
        newPosition: Int
    ): Any? {
        // Example: expanded changes from false to true while passedMillis stays the same, giving a
        // payload of true and null. If only fires changed, both fields are null, no payload is
        // sent, and the holder does a full bind.
        return ActFiregramItemPayload(
            newItem.vm.expandedFiregram.takeIf { it != oldItem.vm.expandedFiregram },
            newItem.vm.passedMillis.takeIf { it != oldItem.vm.passedMillis }
        ).takeIf { it.firegramExpandedAnimated != null || it.passedMillis != null }
    }
}

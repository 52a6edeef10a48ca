package biz.i20.campuzcore.profile.edit

import com.mikepenz.fastadapter.diff.DiffCallback

class ProfileItemDiffCallback : DiffCallback<UserEducationItem> {
    override fun areItemsTheSame(oldItem: UserEducationItem, newItem: UserEducationItem): Boolean {
        // Items are compared with ==.
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: UserEducationItem,
        newItem: UserEducationItem
    ): Boolean {
        // Equal items always have the same contents.
        return true
    }

    override fun getChangePayload(
        oldItem: UserEducationItem,
        oldItemPosition: Int,
        newItem: UserEducationItem,
        newItemPosition: Int
    ): Any? {
        // No payload for any pair of items.
        return null
    }

}

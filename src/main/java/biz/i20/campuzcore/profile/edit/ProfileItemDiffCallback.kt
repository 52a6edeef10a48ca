package biz.i20.campuzcore.profile.edit

import e.l.a.w.a

class ProfileItemDiffCallback : a<UserEducationItem> {
    override fun a(oldItem: UserEducationItem, newItem: UserEducationItem): Boolean {
        // a compares the two items with ==.
        return oldItem == newItem
    }

    override fun b(
        oldItem: UserEducationItem,
        newItem: UserEducationItem
    ): Boolean {
        // b returns true for every pair of items.
        return true
    }

    override fun c(
        oldItem: UserEducationItem,
        oldItemPosition: Int,
        newItem: UserEducationItem,
        newItemPosition: Int
    ): Any? {
        // c returns null for every pair of items.
        return null
    }

}

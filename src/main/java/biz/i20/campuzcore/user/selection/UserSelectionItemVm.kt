/*
 * Holds a user profile together with a changeable checked flag and a fixed mutable flag. Equality
 * and hash cover all three fields, so list diffing treats a change in selection as a changed item.
 */
package biz.i20.campuzcore.user.selection

import biz.i20.data.database.education.UserProfile

class UserSelectionItemVm(
    val user: UserProfile,
    private var checked : Boolean,
    private val mutable : Boolean
){
    var isChecked : Boolean
        get() = checked
        set(value) {
            checked = value
        }

    val isMutable : Boolean
        get() = mutable

    /**
     * Two instances are equal only when the user, checked and mutable all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSelectionItemVm) return false

        if (user != other.user) return false
        if (checked != other.checked) return false
        if (mutable != other.mutable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user.hashCode()
        // Each flag adds 1 or 0 after multiplying by 31; for example, checked true and mutable
        // false give (h*31+1)*31, where h is the user's hash.
        result = 31 * result + (if (checked) 1 else 0)
        result = 31 * result + (if (mutable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "UserSelectionItemVm(user=$user, checked=$checked, isMutable=$mutable)"
    }
}

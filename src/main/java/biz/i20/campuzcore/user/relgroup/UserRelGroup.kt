/*
 * Holds a role and the set of user ids in it, and parcels them by hand. The writer puts the role
 * as a nested Parcelable, then the id count, then each id; the creator reads them back in that
 * same order.
 */
package biz.i20.campuzcore.user.relgroup

import android.os.Parcel
import android.os.Parcelable
import biz.i20.data.ng.model.server.SettingsRole

data class UserRelGroup(
    val role : SettingsRole,
    var users : Set<Int>
) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(role,flags)
        // The count goes first so the reader knows how many ints follow.
        out.writeInt(users.size)
        users.forEach {
            out.writeInt(it)
        }
    }

    private class RelGroupCreator : Parcelable.Creator<UserRelGroup>{
        override fun createFromParcel(parcel: Parcel): UserRelGroup {
            // The !! throws if a null role was read back.
            val role = parcel.readParcelable<SettingsRole>(UserRelGroup::class.java.classLoader)!!

            val userCount = parcel.readInt()
            // LinkedHashSet keeps the ids in parcel order, sized to the count.
            val users = LinkedHashSet<Int>(userCount)
            for(i in 0 until userCount){
                users.add(parcel.readInt())
            }
            return UserRelGroup(role,users)
        }

        override fun newArray(size: Int): Array<UserRelGroup?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR :Parcelable.Creator<UserRelGroup> = RelGroupCreator()
    }
}

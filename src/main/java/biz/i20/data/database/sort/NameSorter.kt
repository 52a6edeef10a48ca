/*
 * Orders entities by the full name of a UserProfile built around each one, using String's
 * case-sensitive ordering.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.education.UserProfile

class NameSorter : SortLink {
    override var next: ChainedSorter? = null

    override fun compare(o1: EntityNode, o2: EntityNode): Int {
        return UserProfile(o1).fullName.compareTo(UserProfile(o2).fullName)
    }
}

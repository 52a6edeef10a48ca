/*
 * A sorter-chain link that orders nodes by display name: a user's profile full name, or for other
 * nodes their name, then their title, then empty text.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.education.UserProfile

class DisplayNameComparator : SortLink {

    override var next: ChainedSorter? = null

    override fun compare(o1: EntityNode, o2: EntityNode): Int =
        displayName(o1).compareTo(displayName(o2))

    private fun displayName(e: EntityNode): String = when (e.type) {
        "user" -> UserProfile(e).fullName
        else -> e.getStringOrNull("name")
            ?: e.getStringOrNull("title")
            ?: ""
    }
}

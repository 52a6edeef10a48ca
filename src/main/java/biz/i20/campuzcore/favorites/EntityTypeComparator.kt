/*
 * Orders entity nodes by where their type appears in a type list, acting as one link of a chained
 * sorter. The next sorter link is only stored here.
 */
package biz.i20.campuzcore.favorites

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.sort.ChainedSorter
import biz.i20.data.database.sort.SortLink

internal class EntityTypeComparator(private val requestedTypes: List<String>?): SortLink {

    private val activeTypes = resolveTypes()
    private var nextSorter: ChainedSorter? = null

    override fun compare(o1: EntityNode, o2: EntityNode): Int {
        // A type missing from the list has index -1 and sorts before every listed type. Example
        // with [user, event]: user gives 0, event gives 1, and an unknown type gives -1.
        return activeTypes.indexOf(o1.type) - activeTypes.indexOf(o2.type)
    }

    override var next: ChainedSorter?
        get() = nextSorter
        set(value) {
            nextSorter = value
        }

    private fun resolveTypes(): List<String> {
        // A null or empty list falls back to DEFAULT_TYPES.
        return requestedTypes?.takeIf { it.isNotEmpty() } ?: DEFAULT_TYPES
    }

    companion object {
        private val DEFAULT_TYPES = listOf(
                "user", "event", "meeting", "contest", "news", "organization",
                "exhibit", "group", "product", "catalog"
        )
    }
}

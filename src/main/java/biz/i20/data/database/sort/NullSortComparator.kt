/*
 * A chain link that treats every pair, nulls included, as equal, so it imposes no order.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode

class NullSortComparator : SortLink {
    override var next: ChainedSorter? = null

    override fun compare(lhs: EntityNode?, rhs: EntityNode?): Int {
        return 0
    }
}

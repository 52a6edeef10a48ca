package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode

class NullSortComparator : SortLink {
    private var sortObj: ChainedSorter? = null
    override fun setNext(next: ChainedSorter?) {
        sortObj = next
    }

    override fun getNext(): ChainedSorter? {
        return sortObj
    }

    /**
     * Every pair is equal, so a stable sort with this link keeps the input order.
     */
    override fun compare(lhs: EntityNode?, rhs: EntityNode?): Int {
        return 0
    }
}

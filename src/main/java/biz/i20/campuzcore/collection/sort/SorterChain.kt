package biz.i20.campuzcore.collection.sort

import biz.i20.data.database.entity.EntityNode

/**
 * Orders entities by the first sorter, then by each added sorter in turn on ties.
 */
class SorterChain(first: Comparator<EntityNode>) : Comparator<EntityNode> {

    private val sorters = mutableListOf(first)

    fun addSorter(sorter: Comparator<EntityNode>) {
        sorters.add(sorter)
    }

    override fun compare(o1: EntityNode, o2: EntityNode): Int {
        for (sorter in sorters) {
            val result = sorter.compare(o1, o2)
            if (result != 0) return result
        }
        return 0
    }
}

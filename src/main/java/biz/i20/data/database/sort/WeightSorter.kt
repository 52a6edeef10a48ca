package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode

class WeightSorter : SortLink {
    override var next: ChainedSorter? = null

    override fun compare(o1: EntityNode, o2: EntityNode): Int {
        // Entities without a weight are placed last
        return (o1.getIntOrNull("weight") ?: 999999) - (o2.getIntOrNull("weight") ?: 999999)
    }
}

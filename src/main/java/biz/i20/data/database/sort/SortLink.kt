/*
 * A comparator over entities that also carries a mutable next sorter link.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode

interface SortLink : Comparator<EntityNode> {
    var next: ChainedSorter?
}

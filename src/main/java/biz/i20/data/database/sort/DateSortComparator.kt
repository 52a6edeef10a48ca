/*
 * Orders entity nodes by date, handing each pair to a start-date or an end-date comparator chosen
 * by the sort parameter given at construction.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.sort.date.DateEndSorter
import biz.i20.data.database.sort.date.DateStartSorter

class DateSortComparator(private val sortParam: String) : Comparator<EntityNode> {
    private val dateStartComparator: Comparator<EntityNode> = DateStartSorter()
    private val dateEndComparator: Comparator<EntityNode> = DateEndSorter()
    override fun compare(lhs: EntityNode, rhs: EntityNode): Int {
        // Both "dateStart" and "date" sort by start date. Any other value makes every pair equal,
        // so the comparator imposes no order.
        return when (sortParam) {
            "dateStart", "date" -> dateStartComparator.compare(lhs, rhs)
            "dateEnd" -> dateEndComparator.compare(lhs, rhs)
            else -> 0
        }
    }

    override fun toString(): String {
        return "Сортировать по дате ($sortParam)"
    }
}

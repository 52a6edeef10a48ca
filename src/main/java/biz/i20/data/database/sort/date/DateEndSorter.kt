package biz.i20.data.database.sort.date

import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate

class DateEndSorter : Comparator<EntityNode> {
    private var dateKey: LocalDate? = null

    override fun compare(lhs: EntityNode, rhs: EntityNode): Int {
        // The end of the matching date range wins over the entity's own end date
        val d1 = (lhs.dateRangeList()?.findRangeOn(dateKey)?.end ?: lhs.getDateTime("dateEnd"))
        val d2 = (rhs.dateRangeList()?.findRangeOn(dateKey)?.end ?: rhs.getDateTime("dateEnd"))
        return d1.compareTo(d2)
    }
}

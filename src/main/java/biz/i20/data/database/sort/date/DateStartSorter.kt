package biz.i20.data.database.sort.date

import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate

class DateStartSorter : Comparator<EntityNode> {
    private var dateKey: LocalDate? = null

    override fun compare(lhs: EntityNode, rhs: EntityNode): Int {
        // The start of the matching date range wins over the entity's own start date or date
        val d1 =
            (lhs.dateRangeList()?.findRangeOn(dateKey)?.start ?: lhs.getDateTimeOrNull("dateStart") ?: lhs.getDateTime("date"))
        val d2 =
            (rhs.dateRangeList()?.findRangeOn(dateKey)?.start ?: rhs.getDateTimeOrNull("dateStart") ?: rhs.getDateTime("date"))
        return d1.compareTo(d2)
    }
}

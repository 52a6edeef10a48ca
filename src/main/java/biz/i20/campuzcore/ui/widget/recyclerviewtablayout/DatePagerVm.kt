package biz.i20.campuzcore.ui.widget.recyclerviewtablayout

import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import java.util.Date

/**
 * One day tab of a date pager; a disabled tab is a day without content.
 */
data class DatePagerVm(val localDate: LocalDate, val isDisabled: Boolean) {
    val year: Int get() = localDate.year

    val dayOfYear: Int get() = localDate.dayOfYear

    /**
     * The start of the day in the device's zone.
     */
    val date: Date get() = DateTimeUtils.toDate(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant())
}

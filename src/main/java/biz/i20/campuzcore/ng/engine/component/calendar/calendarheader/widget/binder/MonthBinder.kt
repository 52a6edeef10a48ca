/*
 * Month-grid binder: it builds a ZalveroDayBinder with the flag set to false and sends that
 * binder's clicks to onInnerClick. After the base fill, it scrolls the calendar to the month of
 * the selected day.
 */
package biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.binder

import com.kizitonwose.calendarview.utils.yearMonth
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.ZalveroDayBinder
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.ZalveroDayViewContainer
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.DayViewModel
import com.kizitonwose.calendarview.CalendarView
import org.threeten.bp.YearMonth

class MonthBinder(
    calendarView: CalendarView,
    onClick: (ZalveroDayViewContainer) -> Unit
): BaseBinder(calendarView, onClick) {

    override fun createDayBinder(vms: List<DayViewModel>, sel: DayViewModel?): ZalveroDayBinder {
        return ZalveroDayBinder(vms, false, sel, this::onInnerClick)
    }

    override fun fillWith(vms: List<DayViewModel>, sel: DayViewModel?) {
        super.fillWith(vms, sel)
        // This must follow super.fillWith, which sets selectedVm; with no selection the calendar
        // shows the current month.
        calendarView.scrollToMonth(selectedVm?.date?.yearMonth ?: YearMonth.now())
    }

}

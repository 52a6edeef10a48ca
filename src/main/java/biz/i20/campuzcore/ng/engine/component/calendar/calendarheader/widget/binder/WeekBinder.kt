/*
 * Week-strip binder: it passes true to ZalveroDayBinder and sends that binder's clicks to
 * onInnerClick. After the base fill, it scrolls to the selected day itself.
 */
package biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.binder

import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.ZalveroDayBinder
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.ZalveroDayViewContainer
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.DayViewModel
import com.kizitonwose.calendarview.CalendarView
import org.threeten.bp.LocalDate

class WeekBinder(
    calendarView: CalendarView,
    onClick: (ZalveroDayViewContainer) -> Unit
): BaseBinder(calendarView, onClick) {
    override fun createDayBinder(vms: List<DayViewModel>, sel: DayViewModel?): ZalveroDayBinder {
        return ZalveroDayBinder(vms, true, sel, this::onInnerClick)
    }

    override fun fillWith(vms: List<DayViewModel>, sel: DayViewModel?) {
        super.fillWith(vms, sel)
        // This runs after super.fillWith so that selectedVm is set; with no selection it scrolls
        // to today's date.
        calendarView.scrollToDate(selectedVm?.date ?: LocalDate.now())
    }
}

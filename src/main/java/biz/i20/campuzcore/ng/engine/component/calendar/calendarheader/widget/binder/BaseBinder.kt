/*
 * Shared base for binders that connect day view models to a CalendarView. fillWith picks the
 * selected day, builds a day binder through the createDayBinder hook, installs it on the calendar
 * and sets the month range. Clicks go through onInnerClick, which unmarks the old view, marks the
 * new one, updates the day binder and then calls the outside callback. Subclasses scroll only
 * after the super fillWith has set selectedVm.
 */
package biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.binder

import com.kizitonwose.calendarview.utils.yearMonth
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.ZalveroDayBinder
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.ZalveroDayViewContainer
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.DayViewModel
import com.kizitonwose.calendarview.CalendarView
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.WeekFields
import java.util.Locale

abstract class BaseBinder(val calendarView: CalendarView,
            private val onClick: (ZalveroDayViewContainer) -> Unit) {

    /**
     * Only selectView sets this, and fillWith does not reset it, so it can still point at a view
     * from an earlier binding.
     */
    private var selectedView: ZalveroDayViewContainer? = null
    protected var selectedVm: DayViewModel? = null
        private set
    private var dayBinder: ZalveroDayBinder? = null

    /**
     * Drops both selection references but leaves the day binder and the calendar setup as they
     * are.
     */
    fun clear() {
        selectedView = null
        selectedVm = null
    }

    /**
     * This does not scroll; it unmarks the previous view and asks the calendar to redraw the
     * previously selected date.
     */
    fun scrollToSelected() {
        selectedView?.isSelected = false
        selectedVm?.apply { calendarView.notifyDateChanged(date) }
    }

    open fun fillWith(vms: List<DayViewModel>, sel: DayViewModel? = null) {
        // A view model already flagged selected wins over the sel argument.
        val selected = vms.find { it.selected } ?: sel
        selectedVm = selected
        dayBinder = createDayBinder(vms, selected)
        calendarView.setDayBinder(dayBinder)
        val vmDates = vms.map { it.date }
        // With an empty list both ends fall back to today, so the range spans ten months either
        // side of the current month.
        val firstDate = vmDates.firstOrNull() ?: LocalDate.now()
        val lastDate = vmDates.lastOrNull() ?: LocalDate.now()
        // The calendar can scroll ten months beyond the given dates
        val firstMonth = firstDate.yearMonth.minusMonths(10)
        val lastMonth = lastDate.yearMonth.plusMonths(10)
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        calendarView.setup(firstMonth, lastMonth, firstDayOfWeek)
    }

    abstract fun createDayBinder(vms: List<DayViewModel>, sel: DayViewModel?): ZalveroDayBinder

    protected fun onInnerClick(vh: ZalveroDayViewContainer) {
        // This must run before selectView, which replaces selectedView and selectedVm; swapping
        // them would unmark the newly clicked view.
        scrollToSelected()
        selectView(vh)
        onClick.invoke(vh)
    }

    fun selectView(dayVh: ZalveroDayViewContainer) {
        dayVh.isSelected = true
        selectedView = dayVh
        selectedVm = dayVh.dayViewModel
        // Before the first fillWith, dayBinder is null and is not told about the selection.
        dayBinder?.setSelectedDate(selectedVm)
    }
}

/*
 * Adapts a list of day models to the calendar library's DayBinder. create builds containers that
 * forward clicks, and bind turns each library CalendarDay into a fresh DayViewModel before binding
 * it.
 */
package biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget

import com.kizitonwose.calendarview.model.CalendarDay
import android.view.View
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.model.DayOwner

class ZalveroDayBinder(
        private val dateViewModels : List<DayViewModel>,
        private val showOutDates : Boolean,
        private var selectedDate : DayViewModel?,
        private val onDayClickListener : (ZalveroDayViewContainer) -> Unit
) : DayBinder<ZalveroDayViewContainer> {

    override fun create(view: View): ZalveroDayViewContainer {
        return ZalveroDayViewContainer(
            view,
            onDayClickListener
        )
    }

    override fun bind(container: ZalveroDayViewContainer, day: CalendarDay) {
        val dayVm = day.toDayViewModel()
        container.bind(dayVm, showOutDates)
    }

    /**
     * Events come from the list entry with the same date, or none. A day counts as selected only
     * when selectedDate has that date and its selected flag is set. Any day not owned by the shown
     * month is marked outDate.
     */
    private fun CalendarDay.toDayViewModel(): DayViewModel {
        val assocEntry = this@ZalveroDayBinder.dateViewModels.firstOrNull { dayViewModel ->
            dayViewModel.date == this.date
        }
        val selected = this@ZalveroDayBinder.selectedDate?.let {
            it.date == this.date && it.selected
        }?: false
        return DayViewModel(
            date = assocEntry?.date ?: this.date,
            events = assocEntry?.events ?: emptyList(),
            outDate = this.owner != DayOwner.THIS_MONTH,
            selected = selected
        )
    }

    /**
     * This affects only days bound after the call; cells already shown keep their state until they
     * are rebound.
     */
    fun setSelectedDate(selectedDate: DayViewModel?) {
        this.selectedDate = selectedDate
    }
}

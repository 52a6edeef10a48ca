/*
 * Shows a calendar header built from the component's data items and relays the calendar's
 * callbacks. createView fills the lateinit binding and must run before onBindView and
 * proceedDataFlowChain, which both read it. onBindView routes month scrolls to the top bar title,
 * date taps to the optional listener, and the week-mode height to a resize of the calendar and its
 * container.
 */
package biz.i20.campuzcore.calendarheader

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.common.extensions.ctx
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.FlaggedPortion
import biz.i20.campuzcore.databinding.ComponentCalendarHeaderBinding
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.DayViewModel
import biz.i20.campuzcore.util.extensions.isToday
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import app.calendar.util.EventFilter
import io.reactivex.Completable
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CalendarHeaderComponent(
    obj: DataObject<*, *>, parent: BaseComponent?
) : BaseListPresenter(obj, parent) {

    private lateinit var binding: ComponentCalendarHeaderBinding

    /**
     * Null until setDateListener runs, so date taps before that are dropped.
     */
    private var dateListener: ((LocalDate) -> Unit)? = null

    private fun onDateSelected(date: LocalDate) {
        dateListener?.invoke(date)
    }

    private fun onMonthScroll(month: YearMonth) {
        val cal = Calendar.getInstance().apply {
            set(1, month.year)
            set(2, month.monthValue - 1)
            set(5, 1)
        }
        // LLLL gives the standalone full month name in the default locale; the title is that name
        // capitalized, followed by the year.
        val monthName =
            SimpleDateFormat("LLLL", Locale.getDefault()).format(Date(cal.timeInMillis))

        val newTitle =
            "${monthName.capitalize()} ${month.year}"

        // No title is set when getTopBar returns null.
        cache3.getTopBar()?.let {
            it.setTitle(newTitle)
        }
    }

    private fun onWeekModeHeightDefined(weekModeHeight: Int) {
        val resources = binding.ctx().resources
        // Full month height: six rows of days plus the week container
        val totalHeight = resources.getDimensionPixelSize(R.dimen.week_container_height) +
                (binding.calendar.calendarMonth.dayHeight * 6)

        // With a 40 px week container and a 50 px day height, the calendar gets 40 + 300 = 340 px,
        // while the container takes the smaller week-mode height.
        binding.calendar.layoutParams = binding.calendar.layoutParams.apply {
            height = totalHeight
        }

        // Parent container height will be the same as calendar week mode height
        binding.container.layoutParams = binding.container.layoutParams.apply {
            height = weekModeHeight
        }
    }

    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        // Today is added so it always has a cell; distinct removes the repeat when an item already
        // falls on today.
        val eventDates = (EventFilter.collectDates(
            dataObject.items
        ) + LocalDate.now()).distinct()
        val days = eventDates.map { date ->
            val dayEvents = entities.filter {
                EventFilter.occursOnDate(it, date)
            }
            DayViewModel(
                date = date,
                nodes = dayEvents,
                selected = false,
                today = date.isToday()
            )
        }
        // Days are pushed, all unselected, before the superclass continues the chain.
        binding.calendar.setDays(days)
        return super.proceedDataFlowChain(entities)
    }

    fun setScrollProgress(progress: Float) {
        binding.calendar.setScrollProgress(progress)
    }

    override fun onEvent(eventObject: Event) {

        when (val payload = eventObject.payload) {
            is FlaggedPortion -> {
                // Only a portion carrying FAVORITE or status filters the calendar, and such a
                // portion is kept from the superclass; portions with other flags fall through.
                val filterFlagged = payload.flags.intersect(listOf("FAVORITE", "status"))
                if (filterFlagged.isNotEmpty()) {
                    binding.calendar.filterBy(payload)
                } else {
                    super.onEvent(eventObject)
                }
            }
            else -> super.onEvent(eventObject)
        }
    }

    fun setDateListener(listener: (LocalDate) -> Unit) {
        this.dateListener = listener
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.component_calendar_header, parent, false)
        binding.component = this
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        // Function references bind the calendar's callbacks to this component's private handlers.
        binding.calendar.onMonthScrollListener = ::onMonthScroll
        binding.calendar.onDateSelectListener = ::onDateSelected
        binding.calendar.onWeekModeHeightDefinedListener = ::onWeekModeHeightDefined
    }
}

/*
 * Hosts a month calendar and a week calendar in one container and swaps between them as an app bar
 * collapses or expands. setDates hands the day models to both binders and reports any preselected
 * date. A click in either calendar clears the old selection, passes the list and the clicked day
 * to the other calendar's binder, and reports the date through onDateSelectListener. Clicking a
 * month day or scrolling the week calendar records a pixel row offset. onAppBarScroll uses that
 * offset to slide the month calendar so the chosen row lines up as it collapses.
 */
package biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget

import com.kizitonwose.calendarview.CalendarView
import timber.log.Timber
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.calendarheader.CalendarViewFactory
import biz.i20.campuzcore.collection.model.EntityFilter
import biz.i20.campuzcore.databinding.ZalveroCalendarViewBinding
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.binder.MonthBinder
import biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget.binder.WeekBinder
import biz.i20.campuzcore.paging.inflater
import com.kizitonwose.calendarview.model.CalendarMonth
import java.lang.reflect.Field
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import ui.viewext.indexInParent

class ZalveroCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ZalveroCalendarViewBinding = DataBindingUtil.inflate(
        context.inflater, R.layout.zalvero_calendar_view, this, false
    )

    val calendarMonth : CalendarView
    val calendarWeek : CalendarView

    private val monthDayBinder : MonthBinder
    private val weekDayBinder : WeekBinder

    private val daysOfWeekHeader : LinearLayout

    /**
     * Shared by both click handlers and applyFilter; it stays empty until setDates is called, so
     * applyFilter before then redraws nothing.
     */
    private var dateViewModels : List<DayViewModel> = ArrayList()

    var onDateSelectListener : ((LocalDate) -> Unit)? = null
    var onMonthScrollListener : ((YearMonth) -> Unit)? = null
    /**
     * Receives the collapsed height on every measure pass, so it can be called many times with the
     * same value.
     */
    var onWeekModeHeightDefinedListener : ((Int) -> Unit)? = null

    companion object {
        /**
         * The two mode values are only compared with each other; displayMode starts as WEEK_MODE.
         */
        private const val WEEK_MODE = 1

        private const val MONTH_MODE = 6
    }

    private fun refreshBinders() {
        monthDayBinder.clear()
        weekDayBinder.clear()
    }

    /**
     * Converts a row index to pixels: row 2 with a dayHeight of 48 gives 96.
     */
    private fun getRowOffset(row : Int) : Int {
        return row * calendarMonth.dayHeight
    }

    private fun getDayRowOffset(dayVh : ZalveroDayViewContainer) : Int {
        // Uses the index of the day view's grandparent within its own parent as the row number, so
        // it relies on that nesting of day views inside row views.
        return getRowOffset(dayVh.binding.root.parent.parent.indexInParent())
    }

    private var displayMode = WEEK_MODE

    private var selectedRowOffset = 0

    init {
        daysOfWeekHeader = CalendarViewFactory.instance.createWeekdayRow(context)
        calendarMonth = CalendarViewFactory.instance.createMonthCalendar(context)
        calendarWeek = CalendarViewFactory.instance.createWeekCalendar(context)

        monthDayBinder = MonthBinder(calendarMonth, ::onMonthCalendarDayClick)
        weekDayBinder = WeekBinder(calendarWeek, ::onWeekCalendarDayClick)

        // The binding was inflated with attachToRoot false, so its root has to be added here by
        // hand before the calendars go into its containers.
        addView(binding.root)
        binding.weekdayContainer.addView(daysOfWeekHeader)
        binding.calendarContainer.addView(calendarMonth)
        binding.calendarContainer.addView(calendarWeek)

        calendarMonth.monthScrollListener = { onMonthScrollListener?.invoke(it.yearMonth) }

        calendarWeek.monthScrollListener = {
            // Whenever a month is scrolled in week mode, we need to calculate the row index that the user selected when switching to month mode
            // if the user does not select the date first and scrolls the week calendar, the row index should start from 0, which is default.
            selectedRowOffset = this.getRowOffset(it.monthFieldValue)
            onMonthScrollListener?.invoke(it.yearMonth)
        }
    }

    /**
     * Reads the private int field "indexInSameMonth" (shrunk "u") of the month by reflection.
     */
    val CalendarMonth.monthFieldValue: Int
        get() {
            val fld: Field = CalendarMonth::class.java.getDeclaredField("indexInSameMonth")
            fld.isAccessible = true
            return fld.getInt(this)
        }

    private fun onWeekCalendarDayClick(dayVh : ZalveroDayViewContainer) {
        // Only the first selected model is cleared, which leaves a single selection as long as at
        // most one was selected before.
        dateViewModels.firstOrNull { it.selected }?.selected = false

        // Only the other calendar's binder receives the list and the clicked day; the week binder
        // is not called from a week click.
        monthDayBinder.fillWith(dateViewModels, dayVh.dayViewModel)

        notifySelectedDate(dayVh)
    }

    private fun  onMonthCalendarDayClick(dayVh : ZalveroDayViewContainer) {
        dateViewModels.firstOrNull { it.selected }?.selected = false

        weekDayBinder.fillWith(dateViewModels, dayVh.dayViewModel)

        notifySelectedDate(dayVh)

        // This runs after the listener, so the offset kept for onAppBarScroll is the clicked day's
        // row.
        selectedRowOffset = getDayRowOffset(dayVh)
    }

    private fun notifySelectedDate(dayVh : ZalveroDayViewContainer) {
        // The model is set in bind, which is also where the click listener is attached, so it is
        // non-null for any click that reaches here.
        val dayVm = dayVh.dayViewModel!!
        this.notifyDateSelected(dayVm.date)
    }

    fun onAppBarScroll(appBarScrollFactor : Float) {
        // We will move the Y axis of visible calendar to equal to row offset when collapsed
        calendarMonth.translationY = -((1 - appBarScrollFactor) * selectedRowOffset)

        // Both checks compare strictly with 0.01, so a factor of exactly 0.01 keeps the current
        // mode. The mode flag stops the switch from repeating on every scroll event.
        if (displayMode == MONTH_MODE && appBarScrollFactor < 0.01f) {
            switchToWeekMode()
        } else if (displayMode == WEEK_MODE && appBarScrollFactor > 0.01f) {
            switchToMonthMode()
        }
    }

    private fun switchToWeekMode() {
        Timber.d("Month to week")
        displayMode = WEEK_MODE
        calendarWeek.visibility = VISIBLE
        calendarMonth.visibility = INVISIBLE
        // Moving the shown calendar to the front keeps it above the hidden one in the container's
        // drawing order.
        binding.calendarContainer.bringChildToFront(calendarWeek)
    }

    private fun switchToMonthMode() {
        Timber.d("Week to month")
        displayMode = MONTH_MODE
        calendarWeek.visibility = INVISIBLE
        calendarMonth.visibility = VISIBLE
        binding.calendarContainer.bringChildToFront(calendarMonth)
    }

    fun setDates(dateVms: List<DayViewModel>) {
        // The binders are cleared before the new list is stored and filled, so days from an
        // earlier list are not kept.
        refreshBinders()

        this.dateViewModels = dateVms

        monthDayBinder.fillWith(dateVms)
        weekDayBinder.fillWith(dateVms)

        // Only the first selected model is reported; if none is selected, no listener is called.
        val defaultSelectedDate = dateVms.firstOrNull { it.selected }

        if (defaultSelectedDate != null) {
            notifyDateSelected(defaultSelectedDate.date)
        }
    }

    /**
     * setDays, setScrollProgress and filterBy are plain aliases of setDates, onAppBarScroll and
     * applyFilter.
     */
    fun setDays(days: List<DayViewModel>) = setDates(days)

    fun setScrollProgress(progress: Float) = onAppBarScroll(progress)

    fun filterBy(data: EntityFilter) = applyFilter(data)

    fun applyFilter(data: EntityFilter) {
        // Only dates whose events match the filter are rebound in both calendars. Other dates are
        // not redrawn, and no matches means no redraw at all.
        dateViewModels.filter {
            it.events.any(data::matches)
        }.map { it.date }.forEach {
            calendarMonth.notifyDateChanged(it)
            calendarWeek.notifyDateChanged(it)
        }
    }

    private var calendarHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The week-mode height is one day row plus the week_container_height dimension, e.g. 48 +
        // 32 = 80 px. It is computed after super.onMeasure so dayHeight is current.
        calendarHeight = calendarMonth.dayHeight + resources.getDimensionPixelSize(R.dimen.week_container_height)

        onWeekModeHeightDefinedListener?.invoke(calendarHeight)
    }

    private fun notifyDateSelected(date: LocalDate) {
        onDateSelectListener?.invoke(date)
    }
}

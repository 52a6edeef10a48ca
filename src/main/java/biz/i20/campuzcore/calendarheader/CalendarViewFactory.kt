/*
 * Builds calendar views and a weekday header row, each with a fixed configuration. The month and
 * week builders differ only in max row count, six against one. Both use the same day layout,
 * in-dates for every month, out-dates up to the end of the grid, horizontal orientation and paged
 * scrolling. The weekday row fills the width with seven equal-weight labels, ordered from the
 * locale's first day of the week.
 */
package biz.i20.campuzcore.calendarheader

import com.kizitonwose.calendarview.CalendarView
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.ViewHelper
import app.view.dpToPx
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.model.OutDateStyle
import com.kizitonwose.calendarview.model.ScrollMode
import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields
import java.util.Locale

object CalendarViewFactory {

    /**
     * Returns the object itself, so callers can reach it through instance as well as by name.
     */
    val instance: CalendarViewFactory get() = this

    fun createMonthCalendar(ctx: Context): CalendarView {
        return CalendarView(ctx).apply {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            layoutParams = params
            // Six rows fit any month's days in a seven-column grid.
            setMaxRowCount(6)
            setDayViewResource(R.layout.zalvero_calendar_day)
            setInDateStyle(InDateStyle.ALL_MONTHS)
            setOutDateStyle(OutDateStyle.END_OF_GRID)
            orientation = LinearLayout.HORIZONTAL
            setScrollMode(ScrollMode.PAGED)
        }
    }

    fun createWeekCalendar(ctx: Context): CalendarView {
        return CalendarView(ctx).apply {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            layoutParams = params
            setMaxRowCount(1)
            setDayViewResource(R.layout.zalvero_calendar_day)
            setInDateStyle(InDateStyle.ALL_MONTHS)
            setOutDateStyle(OutDateStyle.END_OF_GRID)
            orientation = LinearLayout.HORIZONTAL
            setScrollMode(ScrollMode.PAGED)
        }
    }

    fun createWeekdayRow(ctx: Context): LinearLayout {
        return LinearLayout(ctx).apply {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.layoutParams = layoutParams
            addWeekdayHeaders(ctx, this)
        }
    }

    private fun addWeekdayHeaders(context: Context, weekdayLayout: LinearLayout) {

        // Headers start on the locale's first day of the week, as the calendars' grids do.
        val firstDay = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        // plus wraps around the week: with Monday first, Monday plus 6 gives Sunday, so the list
        // always holds seven distinct days.
        val days = (0L until 7L).map { firstDay.plus(it) }
            .map { day ->
            day.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        }

        // A weightSum of 7 with weight 1 per label gives each zero-width label one seventh of the
        // row width.
        weekdayLayout.weightSum = days.size.toFloat()
        days.forEach { addWeekdayLabel(context, it, weekdayLayout) }
    }

    private fun addWeekdayLabel(
        context: Context, day: String, weekdayLayout: LinearLayout
    ) {
        val textView = ViewHelper.createTypefaceTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            )
            gravity = Gravity.CENTER
            text = day
            // Padding of 8 dp above and below is converted to pixels for the current display.
            setPadding(0, dpToPx(8), 0, dpToPx(8))
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_dark_primary_selector
                )
            )
        }
        weekdayLayout.addView(textView)
    }
}

/*
 * Builds a weekly opening-hours section from the "opening_hours" entities related in the data
 * store. It shows a title with today's hours and a collapsible week of day rows. Hours are loaded
 * and filtered once at construction. onBind then routes each entry to its row by Calendar day
 * constant and highlights today's row. The binding is lateinit, so createView must run before
 * onBind or toggleWeek.
 */
package biz.i20.campuzcore.partials

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import app.view.setVisibleOrInvisible
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.DayRowBinding
import biz.i20.campuzcore.databinding.PartialOpeningHoursBinding
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.OpeningHours
import java.util.Calendar
import java.util.Locale

class OpeningHoursSection(parentComponent: BaseObjectComponent) :
     BaseComponent(parentComponent) {

    /**
     * bindDay relies on this filter leaving only dayIndex values it maps to a row; any other value
     * reaches its exception branch.
     */
    private val openingHours = loadOpeningHours().filter {
        it.isValidDay()
    }

    private lateinit var binding: PartialOpeningHoursBinding

    private fun bindDay(o: OpeningHours) {
        val row = when (o.dayIndex) {
            Calendar.MONDAY -> binding.monday
            Calendar.TUESDAY -> binding.tuesday
            Calendar.WEDNESDAY -> binding.wednesday
            Calendar.THURSDAY -> binding.thursday
            Calendar.FRIDAY -> binding.friday
            Calendar.SATURDAY -> binding.saturday
            Calendar.SUNDAY -> binding.sunday
            else -> throw RuntimeException("ERROR! Some openingHours was not filtered.")
        }
        fillDayRow(o, row)
    }

    @SuppressLint("SetTextI18n")
    private fun fillDayRow(o: OpeningHours, row: DayRowBinding) {
        val ctx = row.contextOf()
        val cal = Calendar.getInstance()
        // Today is checked before the calendar is moved to the entry's day; swapping these two
        // lines would mark every row as today.
        val isToday = cal[Calendar.DAY_OF_WEEK] == o.dayIndex
        // The calendar is moved only to get the localised short day name. For example, a Tuesday
        // entry shows "TUE" in an English locale.
        cal[Calendar.DAY_OF_WEEK] = o.dayIndex
        row.dayName.text = cal.getDisplayName(
            Calendar.DAY_OF_WEEK,
            Calendar.SHORT, Locale.getDefault()
        )
            ?.uppercase(Locale.getDefault())
        row.time.setVisibleOrInvisible(!o.isDayOff())
        row.cross.setVisibleOrInvisible(o.isDayOff())
        // The text is set even on a day off, where the cross is shown instead of the time view.
        row.time.text = "${o.startTime}\n${o.endTime}"
        // Today's row gets a highlighted background
        val today = if (isToday)
            ContextCompat.getDrawable(ctx, R.drawable.today_weekday_bg)
        else null
        ViewCompat.setBackground(row.root, today)
        row.root.backgroundTintList = ColorHelper.getThemeColorStateList()
        // Today's row uses light text colours over its highlighted background, and the other rows
        // use dark ones.
        row.dayName.setTextColor(
            if (isToday)
                ContextCompat.getColorStateList(ctx, R.color.text_light_primary)
            else ContextCompat.getColorStateList(ctx, R.color.text_dark_primary)
        )
        val time = if (isToday)
            ContextCompat.getColorStateList(ctx, R.color.text_light_primary)
        else ContextCompat.getColorStateList(ctx, R.color.text_dark_secondary)
        row.time.setTextColor(
            time
        )
        val tint = if (isToday)
            ContextCompat.getColorStateList(ctx, R.color.text_light_secondary)
        else ContextCompat.getColorStateList(ctx, R.color.text_dark_secondary)
        ImageViewCompat.setImageTintList(row.cross, tint)
    }

    private fun loadOpeningHours(): List<OpeningHours> {
        // Every child of every related "opening_hours" entity becomes one entry, so several such
        // entities merge into one list.
        var hours = dataStore.relatedOfType("opening_hours").flatMap { it.children }.map {
            OpeningHours(it)
        }

        // Add empty entries for the week days missing from the data
        if (hours.isNotEmpty()) {
            val existingDays = hours.map { it.day }.distinct()
            val days = OpeningHours.weekDays
            val missingDays = days.minus(existingDays)
            hours = (hours +
                    missingDays.map {
                        EntityNode().apply { putValue("day", it) }
                    }.map {
                        OpeningHours(it)
                    }).toList()
        }

        return hours
    }

    override fun createView(
        ctx: Context,
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.partial_opening_hours, group, false)
        binding.component = this
        return binding.root
    }

    override fun hasContent(): Boolean {
        return openingHours.isNotEmpty()
    }

    //fill all the fields in UI with data
    override fun onBind(view: View) {
        super.onBind(view)

        val ctx = view.context
        val calendar = Calendar.getInstance()
        val todayIndex = calendar[Calendar.DAY_OF_WEEK]
        // If no entry matches today, the title is left unchanged.
        val o = openingHours.firstOrNull { it.dayIndex == todayIndex }

        o?.let {
            val today = o.formatHours(ctx).lowercase(Locale.getDefault())
            binding.title.text = ctx.getString(
                R.string.place_information_opening_hours_title,
                today
            )

        }
        openingHours.forEach {
            bindDay(it)
        }
    }

    /**
     * onBind never applies this flag, so it changes the view only through toggleWeek.
     */
    private var isWeekExpanded = false

    fun toggleWeek() {
        isWeekExpanded = !isWeekExpanded
        setWeekExpanded(isWeekExpanded)
    }

    private fun setWeekExpanded(isExpanded: Boolean) {
        binding.let {
            // The arrow animates from its current angle to 270 degrees when expanded and to 90
            // when collapsed.
            it.arrow.animate().rotation(if(isExpanded)270f else 90f)
            it.week.setVisibleOrGone(isExpanded)
        }
    }
}

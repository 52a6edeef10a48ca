/*
 * Builds a program header: a badge, a date line, a colour bar, the title and a header image, all
 * read from a Program wrapper over the component's dataStore. createView inflates the layout and
 * tints the date and title text once. onBind then fills in the values for the program. getDateText
 * shortens the start and end dates to the most compact form the range allows.
 */
package biz.i20.campuzcore.headers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.wrapper.program.Program
import com.bumptech.glide.Glide
import app.view.setTextOrGone
import org.threeten.bp.format.DateTimeFormatter

class ProgramHeaderBinder(parent: BaseObjectComponent) : BaseComponent(parent) {

    /**
     * Created when the binder is constructed, from the dataStore the component inherits.
     */
    private val programItem = Program(dataStore)

    /**
     * Picks a format from how far apart the two dates are. With no end date, or when start and end
     * fall on the same day, it gives one day-month string. For the 3rd to the 5th of one month it
     * gives "3 - 5 " followed by the start's month-year text. Different months in one year give
     * two day-month strings. Different years give two full dates. The patterns come from string
     * resources, so output depends on locale resources.
     */
    private fun getDateText(): String {
        //load date formatters
        val singleDayFormatter =
            DateTimeFormatter.ofPattern(getActivity().getString(R.string.day_month_format))
        val periodFormatter =
            DateTimeFormatter.ofPattern(getActivity().getString(R.string.month_year_format))
        val normalDateFormatter =
            DateTimeFormatter.ofPattern(getActivity().getString(R.string.full_date_format))

        // toLocalDate drops the time of day, so a start and end at different hours on one day
        // still count as a single day.
        val calendarStart = programItem.startDateTime.toLocalDate()

        //formatting dateString
        return programItem.endDateTime?.let {
            val calendarEnd = it.toLocalDate()
            when {
                calendarStart == calendarEnd -> singleDayFormatter.format(calendarStart)

                calendarStart.year == calendarEnd.year
                        && calendarStart.month == calendarEnd.month -> {
                    //date range within one month
                    val fromDate = calendarStart.dayOfMonth
                    val periodLong = periodFormatter.format(calendarStart)
                    "$fromDate - ${calendarEnd.dayOfMonth} $periodLong"
                }

                calendarStart.year == calendarEnd.year
                        && calendarStart.month != calendarEnd.month -> {
                    //date range within one year
                    "${singleDayFormatter.format(calendarStart)} - ${singleDayFormatter.format(
                        calendarEnd
                    )}"
                }

                else -> "${normalDateFormatter.format(calendarStart)} - ${normalDateFormatter.format(calendarEnd)}"
            }
        } ?: singleDayFormatter.format(calendarStart)
    }

    /**
     * Runs once, from createView. Both R.id.date and R.id.title must exist in the layout.
     */
    private fun setupTextViewTintColors(root: View) {
        val tintColor = ThemeManager.instance().getColorValue(ThemeManager.ThemeColorKey.TINT_COLOR)
        listOf<TextView>(
            root.findViewById(R.id.date),
            root.findViewById(R.id.title)
        ).forEach { it.setTextColor(tintColor) }
    }

    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        // The inherited root must be assigned before tinting, because the tint looks up views
        // under it.
        root = inflater.inflate(R.layout.partial_program_header, parent, false)
        setupTextViewTintColors(root)

        return root
    }

    override fun onBind(root: View) {
        // The superclass onBind runs first, before any views are filled.
        super.onBind(root)

        val ctx = root.context

        val badgeView: ImageView = root.findViewById(R.id.badge)
        // The badge is chosen by the program's id.
        ProgramBadges.loadBadge(programItem.id, badgeView)

        root.findViewById<TextView>(R.id.date).setTextOrGone(getDateText())
        // The colour bar comes from the dataStore's program colour.
        root.findViewById<View>(R.id.line)
            .setBackgroundColor(ColorHelper.getProgramColor(dataStore))

        root.findViewById<TextView>(R.id.title).setTextOrGone(programItem.name)

        val headerImageView: ImageView = root.findViewById(R.id.header_image)

        // The Glide request goes through the loadDbImageDrawable and loadStandardImage extensions
        // with the EVENT_HEADER slot, then targets header_image.
        Glide.with(ctx)
            .loadDbImageDrawable(programItem.headerImage)
            .loadStandardImage(ctx, AppImageSlot.EVENT_HEADER)
            .into(headerImageView)

    }

    companion object {

    }

}

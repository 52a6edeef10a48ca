/*
 * Limits which days a date picker offers, by acting as its DateRangeLimiter. A day is allowed when
 * it lies within the min/max dates and years, is not in disabledDays, and either selectableDays is
 * empty or contains it. The picker calls isOutOfRange, setToNearestDate, the start/end date
 * getters and the min/max year getters. Every Calendar↔LocalDate conversion uses midnight in the
 * system zone. Parcel state is written and read in one fixed order: minYear, maxYear, minDate,
 * maxDate, selectableDays, disabledDays.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.create

import android.os.Parcel
import android.os.Parcelable
import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter
import java.util.Calendar
import java.util.HashSet
import java.util.TreeSet
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.Month
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class SelectableDays() : DateRangeLimiter {

    private val DEFAULT_MIN_YEAR = 1900
    private val DEFAULT_MAX_YEAR = 2100

    private var minYear = DEFAULT_MIN_YEAR
    private var maxYear = DEFAULT_MAX_YEAR
    private var minDate: LocalDate? = null
    private var maxDate: LocalDate? = null

    /**
     * The TreeSet keeps the days sorted, which first(), last(), ceiling() and lower() rely on. An
     * empty set places no restriction on days.
     */
    private var selectableDays = TreeSet<LocalDate>()
    private var disabledDays = HashSet<LocalDate>()

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or the values land in
     * the wrong fields.
     */
    constructor(input: Parcel) : this() {
        minYear = input.readInt()
        maxYear = input.readInt()
        minDate = input.readSerializable() as LocalDate?
        maxDate = input.readSerializable() as LocalDate?
        selectableDays = input.readSerializable() as TreeSet<LocalDate>
        disabledDays = input.readSerializable() as HashSet<LocalDate>
    }

    private fun isAfterMaxDate(date: LocalDate): Boolean {
        // Elvis binds tighter than ||, so this means (after maxDate, or false when maxDate is
        // null) || year > maxYear. For example, with maxDate null and maxYear 2100, 2101-01-01
        // gives true.
        return maxDate?.let {
            date.isAfter(it)
        } ?: false || date.year > maxYear
    }

    private fun isBeforeMinDate(date: LocalDate): Boolean {
        return minDate?.let {
            date.isBefore(it)
        } ?: false || date.year < minYear;
    }

    private fun isDisabled(date: LocalDate): Boolean {
        return disabledDays.contains(date) || isBeforeMinDate(date) || isAfterMaxDate(date)
    }

    private fun isNotSelectable(date: LocalDate): Boolean {
        return isDisabled(date) || !isSelectable(date)
    }

    private fun isSelectable(date: LocalDate): Boolean {
        // An empty list allows every day, so only disabledDays and the bounds can reject one.
        return selectableDays.isEmpty() || selectableDays.contains(date)
    }

    fun getLastSelectableDay(): LocalDate {
        return if (selectableDays.isNotEmpty()) {
            selectableDays.last()!!
        } else {
            getMaxDate()
        }
    }

    fun getMaxDate(): LocalDate {
        return maxDate ?: LocalDate.of(maxYear, Month.DECEMBER, 31)
    }

    fun getMinDate(): LocalDate {
        return minDate ?: LocalDate.of(minYear, Month.JANUARY, 1)
    }

    fun getFirstSelectableDay(): LocalDate {
        return when {
            selectableDays.isNotEmpty() -> selectableDays.first()!!
            else -> getMinDate()
        }
    }

    fun addSelectableDays(days: List<LocalDate>) {
        selectableDays.addAll(days)
    }

    fun setAvailableDates(days: List<LocalDate>) = addSelectableDays(days)

    /**
     * The time is fixed at 00:00 in the system default zone, so the result carries no time of day.
     */
    fun toCalendar(date: LocalDate): Calendar {
        return date
            .let { ZonedDateTime.of(it, LocalTime.of(0, 0), ZoneId.systemDefault()) }
            .let { DateTimeUtils.toGregorianCalendar(it) }
    }

    fun toLocalDate(calendar: Calendar): LocalDate {
        return DateTimeUtils.toZonedDateTime(calendar)
            .toLocalDate();
    }

    // Moves the given date to the nearest day that may be picked.
    override fun setToNearestDate(calendar: Calendar): Calendar {
        val date = toLocalDate(calendar)

        if (selectableDays.isNotEmpty()) {
            // ceiling is the smallest listed day on or after the date, and lower is the largest
            // listed day strictly before it. Because the set is non-empty, at least one of them is
            // non-null.
            val ceiling = selectableDays.ceiling(date)
            val lower = selectableDays.lower(date)

            // If only one neighbour exists, it is chosen. When both exist, selectedDay stays null
            // and the distance comparison below decides.
            val selectedDay =
                when {
                    ceiling == null && lower != null -> lower
                    lower == null && ceiling != null -> ceiling
                    else -> null
                }

            // Here both neighbours exist, so lower!! cannot fail. The distance is measured from
            // the calendar's actual time, and a tie goes to the next day. Example: with days
            // listed on the 3rd and 10th, a date of the 5th is 2 days from the 3rd and 5 from the
            // 10th, so it moves to the 3rd. A listed date is its own ceiling at distance 0, so it
            // stays.
            return if (selectedDay == null && ceiling != null) {
                val nextSelectableDay = toCalendar(ceiling)
                val previousSelectableDay = toCalendar(lower!!)

                if (Math.abs(calendar.getTimeInMillis() - previousSelectableDay.getTimeInMillis())
                    < Math.abs(nextSelectableDay.getTimeInMillis() - calendar.getTimeInMillis())) {
                    previousSelectableDay
                } else {
                    nextSelectableDay
                }
            } else {
                toCalendar(date = selectedDay ?: date)
            }
        } else if (disabledDays.isNotEmpty()) {
            // A date below the bounds starts from the first selectable day, and one above them
            // starts from the last. Otherwise both walkers start at the date itself.
            var firstDisabledDay = if (isBeforeMinDate(date)) getFirstSelectableDay() else date
            var lastDisabledDay = if (isAfterMaxDate(date)) getLastSelectableDay() else date

            // Step away from the date in both directions until one side is no longer disabled.
            while (isDisabled(firstDisabledDay) && isDisabled(lastDisabledDay)) {
                firstDisabledDay = firstDisabledDay.plusDays(1)
                lastDisabledDay = lastDisabledDay.minusDays(1)
            }

            when {
                // The backward walker is checked first, so an earlier day wins when both sides
                // free up on the same step. A date that was never disabled comes back at midnight.
                !isDisabled(lastDisabledDay) -> return toCalendar(lastDisabledDay)
                !isDisabled(firstDisabledDay) -> return toCalendar(firstDisabledDay)
            }
        }

        // This is reached when neither list gave a result. The date is clamped to the min/max
        // bounds; otherwise the caller's calendar is returned unchanged, with its time of day.
        return when {
            isBeforeMinDate(date) -> toCalendar(getMinDate())
            isAfterMaxDate(date) -> toCalendar(getMaxDate())
            else -> calendar
        }
    }

    override fun getEndDate(): Calendar {
        return toCalendar(getLastSelectableDay())
    }

    override fun isOutOfRange(year: Int, month: Int, day: Int): Boolean {
        // The month argument is one lower than what LocalDate.of takes, so 0 is passed as 1.
        val date = LocalDate.of(year, month + 1, day)

        // This applies the same rules as setToNearestDate: it is out of range if disabled, outside
        // the bounds, or missing from a non-empty selectable list.
        return isNotSelectable(date)
    }

    /**
     * With a list, this is the year of the last listed day. Otherwise it is the greater of maxDate's year
     * and maxYear, or maxYear when maxDate is null.
     */
    override fun getMaxYear(): Int {
        return if (selectableDays.isNotEmpty()) {
            selectableDays.last()!!.year
        } else {
            maxDate?.let { if (it.year > maxYear) it.year else maxYear }
        } ?: maxYear
    }

    override fun getMinYear(): Int {
        return if (selectableDays.isNotEmpty()) {
            selectableDays.first()!!.year
        } else {
            // With a list, this is the year of the first listed day. Otherwise it is the greater of
            // minDate's year and minYear, or minYear when minDate is null.
            minDate?.let { if (it.year > minYear) it.year else minYear }
        } ?: minYear
    }

    override fun getStartDate(): Calendar {
        return toCalendar(getFirstSelectableDay())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(minYear)
        out.writeInt(maxYear)
        out.writeSerializable(minDate)
        out.writeSerializable(maxDate)
        out.writeSerializable(selectableDays)
        out.writeSerializable(disabledDays)
    }


    class Creator : Parcelable.Creator<SelectableDays> {
        override fun createFromParcel(input: Parcel): SelectableDays {
            return SelectableDays(input)
        }

        override fun newArray(size: Int): Array<SelectableDays?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectableDays> = Creator()
    }
}

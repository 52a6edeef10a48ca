package biz.i20.campuzcore.ng.engine.component.meeting.create

import android.os.Parcel
import android.os.Parcelable
import com.wdullaer.materialdatetimepicker.date.h_2
import java.util.Calendar
import java.util.HashSet
import java.util.TreeSet
import org.threeten.bp.b_2
import org.threeten.bp.f_2
import org.threeten.bp.i_2
import org.threeten.bp.t

/**
 * Holds the limits for picking a day. When selectableDays is non-empty it is the complete list of
 * pickable days; when empty, any day that is not disabled and lies within the min/max bounds can
 * be picked.
 */
class SelectableDays() : h_2 {

    private val DEFAULT_MIN_YEAR = 1900
    private val DEFAULT_MAX_YEAR = 2100

    private var minYear = DEFAULT_MIN_YEAR
    private var maxYear = DEFAULT_MAX_YEAR
    private var minDate: f_2? = null
    private var maxDate: f_2? = null

    /**
     * Kept sorted so first(), last(), ceiling() and lower() give the bounds and nearest neighbours
     * of a date.
     */
    private var selectableDays = TreeSet<f_2>()
    private var disabledDays = HashSet<f_2>()

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * made in the other.
     */
    constructor(input: Parcel) : this() {
        minYear = input.readInt()
        maxYear = input.readInt()
        minDate = input.readSerializable() as f_2?
        maxDate = input.readSerializable() as f_2?
        selectableDays = input.readSerializable() as TreeSet<f_2>
        disabledDays = input.readSerializable() as HashSet<f_2>
    }

    /**
     * Elvis binds tighter than ||, so this is (maxDate check, or false when maxDate is null) ||
     * year check, and the maxYear bound applies even when maxDate is set.
     */
    private fun isAfterMaxDate(date: f_2): Boolean {
        return maxDate?.let {
            date.C(it)
        } ?: false || date.d0() > maxYear
    }

    /**
     * Same grouping as isAfterMaxDate: the minYear check applies whether or not minDate is set.
     */
    private fun isBeforeMinDate(date: f_2): Boolean {
        return minDate?.let {
            date.D(it)
        } ?: false || date.d0() < minYear;
    }

    private fun isDisabled(date: f_2): Boolean {
        return disabledDays.contains(date) || isBeforeMinDate(date) || isAfterMaxDate(date)
    }

    /**
     * A date in bounds and not disabled still fails when selectableDays is non-empty and does not
     * contain it.
     */
    private fun isNotSelectable(date: f_2): Boolean {
        return isDisabled(date) || !isSelectable(date)
    }

    private fun isSelectable(date: f_2): Boolean {
        return selectableDays.isEmpty() || selectableDays.contains(date)
    }

    fun getLastSelectableDay(): f_2 {
        return if (selectableDays.isNotEmpty()) {
            selectableDays.last()!!
        } else {
            getMaxDate()
        }
    }

    fun getMaxDate(): f_2 {
        return maxDate ?: f_2.s0(maxYear, i_2.DECEMBER, 31)
    }

    fun getMinDate(): f_2 {
        return minDate ?: f_2.s0(minYear, i_2.JANUARY, 1)
    }

    fun getFirstSelectableDay(): f_2 {
        return when {
            selectableDays.isNotEmpty() -> selectableDays.first()!!
            else -> getMinDate()
        }
    }

    fun addSelectableDays(days: List<f_2>) {
        selectableDays.addAll(days)
    }

    fun toCalendar(date: f_2): Calendar {
        return date
            .let { t.i0(it, org.threeten.bp.h_2.Q(0, 0), org.threeten.bp.q.A()) }
            .let { b_2.a(it) }
    }

    fun toLocalDate(calendar: Calendar): f_2 {
        return b_2.d(calendar)
            .I();
    }

    // Moves the given date to the nearest day that may be picked.
    override fun f0(calendar: Calendar): Calendar {
        val date = toLocalDate(calendar)

        // ceiling is the date itself when it is listed. If only one neighbour exists, that one is
        // used.
        if (selectableDays.isNotEmpty()) {
            val ceiling = selectableDays.ceiling(date)
            val lower = selectableDays.lower(date)

            val selectedDay =
                when {
                    ceiling == null && lower != null -> lower
                    lower == null && ceiling != null -> ceiling
                    else -> null
                }

            // Here both neighbours exist, because a single one would already have set selectedDay.
            // The nearer one by millis wins, and a tie goes to ceiling.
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
            // With no selectable list, getFirstSelectableDay and getLastSelectableDay fall back to
            // the min and max dates, so an out-of-range date starts the search from that bound.
            var firstDisabledDay = if (isBeforeMinDate(date)) getFirstSelectableDay() else date
            var lastDisabledDay = if (isAfterMaxDate(date)) getLastSelectableDay() else date

            // Step away from the date in both directions until one side is no longer disabled.
            while (isDisabled(firstDisabledDay) && isDisabled(lastDisabledDay)) {
                firstDisabledDay = firstDisabledDay.x0(1)
                lastDisabledDay = lastDisabledDay.j0(1)
            }

            when {
                // lastDisabledDay is checked first, so it wins when both sides become free in the
                // same step.
                !isDisabled(lastDisabledDay) -> return toCalendar(lastDisabledDay)
                !isDisabled(firstDisabledDay) -> return toCalendar(firstDisabledDay)
            }
        }

        // Without lists, an out-of-range date is clamped to the nearer bound; an in-range date
        // comes back unchanged.
        return when {
            isBeforeMinDate(date) -> toCalendar(getMinDate())
            isAfterMaxDate(date) -> toCalendar(getMaxDate())
            else -> calendar
        }
    }

    override fun r(): Calendar {
        return toCalendar(getLastSelectableDay())
    }

    override fun s(year: Int, month: Int, day: Int): Boolean {
        // The month argument is one lower than what p0 takes, so 0 is passed as 1.
        val date = f_2.p0(year, month + 1, day)

        return isNotSelectable(date)
    }

    /**
     * With a list, this is d0 of the last listed day. Otherwise it is the greater of maxDate's d0
     * and maxYear, or maxYear when maxDate is null.
     */
    override fun v(): Int {
        return if (selectableDays.isNotEmpty()) {
            selectableDays.last()!!.d0()
        } else {
            maxDate?.let { if (it.d0() > maxYear) it.d0() else maxYear }
        } ?: maxYear
    }

    override fun w(): Int {
        return if (selectableDays.isNotEmpty()) {
            selectableDays.first()!!.d0()
        } else {
            // With a list, this is d0 of the first listed day. Otherwise it is the greater of
            // minDate's d0 and minYear, or minYear when minDate is null.
            minDate?.let { if (it.d0() > minYear) it.d0() else minYear }
        } ?: minYear
    }

    override fun y(): Calendar {
        return toCalendar(getFirstSelectableDay())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor's read order.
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

    private val CREATOR: Parcelable.Creator<SelectableDays> = Creator()
}

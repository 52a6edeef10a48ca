/*
 * Shows material date and time picker dialogs and returns the choice either as an RxJava Single or
 * through a callback. The threeten values are converted to java.util.Calendar on the way in and
 * back on the way out, shifting the month by one because Calendar and the dialogs count months
 * from zero. Singles emit only from the dialog's set listener, and each subscription shows its own
 * dialog. pickDateAndTime chains the two: the time dialog opens only after a date has been
 * emitted, and both results are joined into one LocalDateTime.
 */
package biz.i20.campuzcore.util

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.ng.engine.component.meeting.create.SelectableDays
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.Calendar
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

object DateTimePicker {
    fun pickDate(
        activity: AppCompatActivity,
        initialDateTime: LocalDateTime = LocalDateTime.now(),
        rangeLimiter: SelectableDays? = null,
    ): Single<LocalDate> {
        // The Calendar is built when pickDate is called, but the dialog appears only on
        // subscription; the default initialDateTime is also taken at the call.
        val initialDate = toCalendarDateTime(initialDateTime)
        return Single.create { source ->
            showDatePickerDialog(initialDate, rangeLimiter, activity, source)
        }
    }

    fun pickDate2(
        activity: AppCompatActivity,
        initialDateTime: LocalDate,
        rangeLimiter: SelectableDays?,
        onDatePicked: (LocalDate) -> Unit,
    ) {
        val calendar = toCalendar(initialDateTime)
        DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                notifyDatePicked(onDatePicked, view, year, monthOfYear, dayOfMonth)
            },
            calendar
        ).also { dialog ->
            if (rangeLimiter != null) {
                dialog.setDateRangeLimiter(rangeLimiter)
            }
        }.show(activity.supportFragmentManager, "")
    }

    fun pickDateAndTime(
        activity: AppCompatActivity,
        initialDateTime: LocalDateTime,
    ): Single<LocalDateTime> {
        // flatMap subscribes to the time Single only after the date arrives, so the dialogs appear
        // one after another; the time dialog starts from initialDateTime's time, whatever date was
        // picked.
        return pickDate(activity, initialDateTime).flatMap { date ->
            pickTimeAfterDate(activity, initialDateTime, date)
        }
    }

    fun pickDateTime(activity: AppCompatActivity, initialDateTime: LocalDateTime) =
        pickDateAndTime(activity, initialDateTime)

    fun pickTime(
        activity: AppCompatActivity,
        initialTime: LocalTime,
    ): Single<LocalTime> {
        val initialH = initialTime.hour
        val initialM = initialTime.minute
        return Single.create { source ->
            showTimePickerDialog(initialH, initialM, activity, source)
        }
    }

    fun pickTime2(
        activity: AppCompatActivity,
        initialTime: LocalTime,
        onTimePicked: (LocalTime) -> Unit,
    ) {
        val hour = initialTime.hour
        val minute = initialTime.minute
        // The final true puts the dialog in 24-hour mode.
        TimePickerDialog.newInstance(
            { view, hourOfDay, minute, second ->
                notifyTimePicked(onTimePicked, view, hourOfDay, minute, second)
            },
            hour,
            minute,
            true
        ).show(activity.supportFragmentManager, "")
    }

    private fun pickTimeAfterDate(
        activity: AppCompatActivity,
        initialDateTime: LocalDateTime,
        date: LocalDate,
    ) = pickTime(activity, initialDateTime.toLocalTime()).map { time ->
        combineDateAndTime(date, time)
    }

    private fun combineDateAndTime(date: LocalDate, time: LocalTime) =
        LocalDateTime.of(date, time)

    private fun showDatePickerDialog(
        initialDate: Calendar,
        rangeLimiter: SelectableDays?,
        activity: AppCompatActivity,
        source: SingleEmitter<LocalDate>,
    ) {
        DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                emitPickedDate(source, view, year, monthOfYear, dayOfMonth)
            },
            initialDate
        ).also { dialog ->
            if (rangeLimiter != null) {
                dialog.setDateRangeLimiter(rangeLimiter)
            }
        }.show(activity.supportFragmentManager, "")
    }

    private fun emitPickedDate(
        source: SingleEmitter<LocalDate>,
        view: DatePickerDialog,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
    ) {
        // monthOfYear is zero-based, so picking March arrives as 2 and becomes month 3 here.
        source.onSuccess(
            LocalDate.of(
                year,
                monthOfYear + 1,
                dayOfMonth
            )
        )
    }

    private fun notifyDatePicked(
        onDatePicked: (LocalDate) -> Unit,
        view: DatePickerDialog,
        year: Int,
        m: Int,
        d: Int,
    ) {
        // Same zero-based month shift as emitPickedDate.
        onDatePicked(LocalDate.of(year, m + 1, d))
    }

    private fun showTimePickerDialog(
        hour: Int,
        minute: Int,
        activity: AppCompatActivity,
        source: SingleEmitter<LocalTime>,
    ) {
        TimePickerDialog.newInstance({ view, hourOfDay, minute1, second ->
            emitPickedTime(source, view, hourOfDay, minute1, second)
        }, hour, minute, true)
            .show(activity.supportFragmentManager, "")
    }

    private fun emitPickedTime(
        source: SingleEmitter<LocalTime>,
        view: TimePickerDialog,
        hourOfDay: Int,
        minute: Int,
        second: Int,
    ) {
        // The dialog's seconds are dropped, so the emitted LocalTime always has zero seconds.
        source.onSuccess(
            LocalTime.of(
                hourOfDay, minute
            )
        )
    }

    private fun notifyTimePicked(
        onTimePicked: (t: LocalTime) -> Unit,
        view: TimePickerDialog,
        h: Int,
        m: Int,
        s: Int,
    ) {
        onTimePicked(LocalTime.of(h, m))
    }

    /**
     * Calendar months start at zero, so monthValue 3 becomes 2; the time-of-day fields keep the
     * values from Calendar.getInstance.
     */
    private fun toCalendar(date: LocalDate): Calendar {
        return Calendar.getInstance().apply {
            set(date.year, date.monthValue - 1, date.dayOfMonth)
        }
    }

    private fun toCalendarDateTime(dateTime: LocalDateTime): Calendar {
        // Seconds and milliseconds are not set and keep the current clock's values.
        return Calendar.getInstance().apply {
            set(
                dateTime.year,
                dateTime.monthValue - 1,
                dateTime.dayOfMonth,
                dateTime.hour,
                dateTime.minute
            )
        }
    }
}

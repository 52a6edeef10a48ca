package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ui.viewext.ViewAnimator
import app.subscription.addToWithTag
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.DateTimeBinding
import biz.i20.campuzcore.databinding.PartialDateIntervalSelectBinding
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm
import biz.i20.campuzcore.workshop.event.vm.WorkshopEventDate
import biz.i20.campuzcore.util.TimePickUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class DateIntervalSelect(
        parentComponent: BaseObjectComponent,
        private var allDay: Boolean,
        initialDateTimeStart: LocalDateTime,
        private var end: LocalDateTime?,
        private val onScheduleChangeListener: ScheduleChangeListener
    ) : BaseComponent(parentComponent) {

    private lateinit var binding: PartialDateIntervalSelectBinding

    private var start: LocalDateTime = initialDateTimeStart

    /**
     * Captured at construction and only pushed to the views in onBind; afterwards it changes
     * through showEnd and hideEnd, which leave the end value itself as it is.
     */
    private var endVisible : Boolean = end != null

    private fun setAllDay(allDay: Boolean) {
        this.allDay = allDay
        setTimeViewsClickable(!allDay)
        notifyScheduleChanged()
    }

    /**
     * Ends in correctStart, which either notifies or moves start. With a positive default duration
     * the moved start is before end, so correctEnd then notifies once and the chain stops.
     */
    private fun onDateEndChanged(end: LocalDateTime) {
        this.end = end
        bindDateTime(binding.end.dateTime, this.end)
        correctStart()
    }

    private fun onDateStartChanged(start: LocalDateTime) {
        this.start = start
        bindDateTime(binding.start.dateTime, this.start)
        correctEnd()
    }

    /**
     * Requires a non-null end; the end time view is made clickable only when end exists, which
     * keeps this from being reached without one.
     */
    private fun onTimeEndChanged(time: LocalTime) {
        onDateEndChanged(LocalDateTime.of(end!!.toLocalDate(), time))
    }

    private fun onTimeStartChanged(time: LocalTime) {
        onDateStartChanged(LocalDateTime.of(start.toLocalDate(), time))
    }

    /**
     * A start equal to end also counts as a conflict. Example, assuming a one-hour default
     * duration: end 10:00 and start 11:00 moves start to 09:00, and the follow-up correctEnd sees
     * 09:00 < 10:00 and notifies.
     */
    private fun correctStart() {
        val end = end
        if (end != null && start >= end) {
            onDateStartChanged(end.minus(WorkshopEventDate.getDefaultDuration()))
        } else {
            notifyScheduleChanged()
        }
    }

    /**
     * Mirror of correctStart: with start 11:00, end 10:00 and a one-hour default duration, end
     * becomes 12:00.
     */
    private fun correctEnd() {
        val end = end
        if (end != null && start >= end) {
            onDateEndChanged(start.plus(WorkshopEventDate.getDefaultDuration()))
        } else {
            notifyScheduleChanged()
        }
    }

    private fun notifyScheduleChanged() {
        onScheduleChangeListener.onScheduleChanged(Schedule(start, end, allDay))
    }

    /**
     * The end row and the add button are shown as alternatives, never both.
     */
    private fun setEndVisible(visible: Boolean) {
        endVisible = visible
        binding.end.root.setVisibleOrGone(visible)
        binding.add.setVisibleOrGone(!visible)
    }

    fun showEnd() {
        setEndVisible(true)
    }

    /**
     * With no end yet, the picker opens at the start value.
     */
    fun pickEndDate() {
        pickDateTime(end ?: start, this::onDateEndChanged)
    }

    fun pickStartDate() {
        pickDateTime(start, this::onDateStartChanged)
    }

    fun hideEnd() {
        setEndVisible(false)
    }

    fun pickEndTime() {
        pickTime(end ?: start, this::onTimeEndChanged)
    }

    fun pickStartTime() {
        pickTime(start, this::onTimeStartChanged)
    }

    /**
     * The fade animation covers both time views, but the end time is clickable only while end is
     * non-null.
     */
    private fun setTimeViewsClickable(clickable: Boolean) {
        val startTimeView = binding.start.dateTime.time
        val endTimeView = binding.end.dateTime.time
        with(ViewAnimator) {
            animateFadeAction(startTimeView, clickable)
            animateFadeAction(endTimeView, clickable)
        }
        startTimeView.isClickable = clickable
        endTimeView.isClickable = clickable && end != null
    }

    /**
     * Null shows placeholder text and disables the time click; TIME_FORMATTER renders 9:05 as
     * "09:05".
     */
    private fun bindDateTime(binding: DateTimeBinding, dateTime: LocalDateTime?) {
        val date = dateTime?.toLocalDate()
        val time = dateTime?.toLocalTime()
        binding.date.text =
            date?.let { DATE_FORMATTER.format(it) } ?: "--:--:---:----"
        binding.time.text =
            time?.let { TIME_FORMATTER.format(it) } ?: "--:--"
        binding.time.isClickable = dateTime != null
    }

    private fun pickDateTime(initialDateTime: LocalDateTime, onDateTimeSet: (LocalDateTime) -> Unit) {
        // Errors from either picker stream are only logged. Each subscription is registered with
        // the parent under the "datetime" tag.
        val dateTimeSource = if (allDay) {
            // All day: only the date is picked, the time stays as it was
            val initialTime = initialDateTime.toLocalTime()
            TimePickUtils.pickDate(parentComponent.getCurrentActivity(), initialDateTime)
                .map {
                    LocalDateTime.of(it, initialTime)
                }
        } else {
            TimePickUtils.pickDateAndTime(parentComponent.getCurrentActivity(), initialDateTime)
        }

        val disposable = dateTimeSource.subscribe(onDateTimeSet) { Timber.e(it) }
        disposable.addToWithTag("datetime", parentComponent)
    }

    private fun pickTime(initialTime: LocalDateTime, onDateTimeSet: (LocalTime) -> Unit) {
        val disposable =
            TimePickUtils.pickTime(parentComponent.getCurrentActivity(), initialTime.toLocalTime())
                .subscribe(onDateTimeSet) { Timber.e(it) }
        disposable.addToWithTag("datetime", parentComponent)
    }

    /**
     * Must run before onBind, which reads the binding.
     */
    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        binding =
            DataBindingUtil.inflate(inflater, LayoutIds.partial_date_interval_select, parent, false)
        binding.setComponent(this)
        val view = binding.root
        this.root = view
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        binding.allDay.setOnCheckedChangeListener { _, isChecked -> setAllDay(isChecked) }
        binding.start.root.setOnClickListener {
            pickStartDate()
        }
        binding.start.dateTime.time.setOnClickListener {
            pickStartTime()
        }
        binding.end.root.setOnClickListener {
            pickEndDate()
        }
        binding.end.dateTime.time.setOnClickListener {
            pickEndTime()
        }
        binding.end.remove.setOnClickListener {
            hideEnd()
        }
        binding.add.setOnClickListener {
            showEnd()
        }
        // CompoundButton calls its listener only on an actual change, so this calls setAllDay, and
        // so the listener, only when allDay differs from the box's current state.
        binding.allDay.isChecked = allDay
        setTimeViewsClickable(!allDay)
        setEndVisible(endVisible)
        bindDateTime(binding.start.dateTime, start)
        bindDateTime(binding.end.dateTime, end)
    }

    data class Schedule(
        val start: LocalDateTime,
        val end: LocalDateTime?,
        val allDay: Boolean
    )

    interface ScheduleChangeListener {
        fun onScheduleChanged(schedule: Schedule)
    }

    companion object {
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern("EE, dd MMM yyyy")
        private val TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")

        /**
         * Returns null when the event has no date; stored times are epoch seconds.
         */
        fun create(
            workshop: EventWorkshopComponent,
            event: EventWorkshopVm,
            scheduleChangeListener: ScheduleChangeListener,
        ) : DateIntervalSelect? {
            return event.date?.let {
                // Converts to local date-time in the device's default zone, so the shown times
                // follow the device setting.
                val zoneId = ZoneId.systemDefault()
                DateIntervalSelect(
                    workshop,
                    it.isAllDay,
                    LocalDateTime.ofInstant(Instant.ofEpochSecond(it.start), zoneId),
                    if (it.end == null) null else LocalDateTime.ofInstant(
                        Instant.ofEpochSecond(it.end!!),
                        zoneId
                    ),
                    scheduleChangeListener
                )
            }
        }
    }

}

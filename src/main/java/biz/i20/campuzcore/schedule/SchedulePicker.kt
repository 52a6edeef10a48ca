/*
 * Shows a "now" checkbox and, while it is unchecked, a date-time field that opens a picker, and
 * reports each change as a Schedule through onScheduleChanged. The state lives in useNow and
 * curDateTime. Picker results go through onDateTimeSet and checkbox changes through
 * onUseNowChanged. Each handler stores the value, notifies, then refreshes the view. createView
 * must run before onBind or any handler, because it assigns binding.
 */
package biz.i20.campuzcore.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.subscription.addToWithTag
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.databinding.ScheduleBinding
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushSummaryFormatter
import biz.i20.campuzcore.util.TimePickUtils
import org.threeten.bp.LocalDateTime
import timber.log.Timber

/**
 * useNow and curDateTime are only starting values; both are vars because user input overwrites
 * them, and onBind draws the view from them.
 */
open class SchedulePicker(
        parentComponent: BaseObjectComponent, private val title: String,
        private val nowTitle: String,
        private val onScheduleChanged: (Schedule) -> Unit,
        private var useNow: Boolean, private var curDateTime: LocalDateTime?
) : BaseComponent(parentComponent) {
    /**
     * Assigned only in createView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ScheduleBinding

    /**
     * Opens at the last chosen date-time, or now if none; picker errors are only logged.
     */
    private fun showDateTimePicker() {
        addToWithTag(
                TimePickUtils.pickDateTime(
                        parentComponent.getCurrentActivity(),
                        curDateTime ?: LocalDateTime.now()
                ).subscribe(
                        ::onDateTimeSet,
                        Timber::e
                ), "datetime", parentComponent
        )
    }

    private fun showDateTime(dateTime: LocalDateTime?) {
        binding.optionBody.scheduleDateTime.text = PushSummaryFormatter
                .formatDateTime(dateTime)
        // With no date-time the field is disabled.
        binding.optionBody.scheduleDateTime.isEnabled = dateTime != null
    }

    /**
     * The body is shown only while useNow is false. For example, useNow true with updateCheckbox
     * true checks the box and sets the body to gone, hiding the date-time field.
     */
    private fun updateOptionState(useNow: Boolean, updateCheckbox: Boolean) {
        if (updateCheckbox) {
            binding.scheduleOption.isChecked = useNow
        }
        binding.optionBody.root.setVisibleOrGone(!useNow)
    }

    /**
     * "Now" outranks any stored date-time; without "now" and without a date the result is
     * UndatedSchedule.
     */
    private fun notifySchedule() {
        onScheduleChanged(
                if (useNow) {
                    ImmediateSchedule
                } else {
                    curDateTime?.let {
                        DatedSchedule(it)
                    } ?: UndatedSchedule
                }
        )
    }

    /**
     * A null from the picker clears curDateTime, so the schedule reported becomes UndatedSchedule
     * and the field is disabled.
     */
    private fun onDateTimeSet(dateTime: LocalDateTime?) {
        curDateTime = dateTime
        notifySchedule()
        showDateTime(dateTime)
    }

    /**
     * The checkbox already shows the new value, so only the option body visibility is updated.
     */
    private fun onUseNowChanged(useNow: Boolean) {
        this.useNow = useNow
        notifySchedule()
        updateOptionState(useNow, false)
    }

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
                inflater, LayoutIds.partial_date_schedule_picker,
                group, false
        )
        setRoot(binding.root)
        return binding.root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        binding.optionBody.scheduleTitle.text = title
        binding.scheduleOption.text = nowTitle
        showDateTime(curDateTime)
        // Runs before the listener below is attached, so the initial state does not call
        // onScheduleChanged.
        updateOptionState(useNow, true)
        // The body is visible only while "now" is unchecked, so the picker can be opened only in
        // that state.
        binding.optionBody.root.setOnClickListener {
            showDateTimePicker()
        }
        binding.scheduleOption.setOnCheckedChangeListener { group, value ->
            onUseNowChanged(value)
        }
    }
}

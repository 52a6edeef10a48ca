/*
 * Builds a time-range slider whose bounds, pin positions and step come from the component entity,
 * and reports pin moves up the component tree as a time filter event. The create factory stores
 * these values in a new timeline entity, and createView reads them back with defaults for unset
 * values.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.EntityScreenBuilder
import biz.i20.campuzcore.databinding.ComponentTimelineBinding
import biz.i20.campuzcore.events.EventFactory
import biz.i20.data.database.entity.DataObject

class TimelineComponent(obj: DataObject<*,*>, parent: BaseComponent?)
    : BaseEntityPage(obj, parent) {

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ComponentTimelineBinding>(
            LayoutInflater.from(ctx),
            R.layout.component_timeline,
            group,
            false
        )

        // Each tick label is the hour number followed by the short-hour string.
        val childUnit = ctx.resources.getString(R.string.short_hour)
        binding.setLabelFormatter {t -> "$t$childUnit"}
        val entity = componentObject
        val startTime = entity.getInt("startTime")
        // Zero or negative bounds fall back to 9 and 21.
        val startTimeValue = if (startTime > 0) startTime else 9
        val endTime = entity.getInt("endTime")
        val endTimeValue = if (endTime > 0) endTime else 21

        val leftPinValue = entity.getInt("left_pin_value")
        // Unset pins sit on the bounds. For example, startTime 0, endTime 18, left pin 0 and right
        // pin 15 give a range from 9 to 18 with pins at 9 and 15.
        val leftPinToSet = if (leftPinValue > 0) leftPinValue else startTimeValue
        val rightPinValue = entity.getInt("right_pin_value")
        val rightPinToSet = if (rightPinValue > 0) rightPinValue else endTimeValue
        binding.setOnRangeChanged { _, _, _, leftPinValue, rightPinValue ->
            val lPinValue = leftPinValue.toInt()
            val rPinValue = rightPinValue.toInt()
            dispatchEventUp(EventFactory.filterEventTime(lPinValue, rPinValue))
        }
        binding.setMinValue(startTimeValue)
        binding.setMaxValue(endTimeValue)
        binding.setLeftPinValue(leftPinToSet)
        binding.setRightPinValue(rightPinToSet)
        // No default is applied here; a zero step is replaced only by create.
        binding.setTimeStep(entity.getInt("timeStep"))
        return binding.root
    }
    companion object {
        fun create(parentComponent: BaseComponent, startTime: Int, endTime: Int, leftPinValue: Int, rightPinValue: Int, timeStep: Int): TimelineComponent {
            val entity = EntityScreenBuilder.createComponent("timeline")
            entity.putValue("startTime", startTime)
            entity.putValue("endTime", endTime)
            entity.putValue("left_pin_value", leftPinValue)
            entity.putValue("right_pin_value", rightPinValue)
            // A zero step becomes 4, and any other value, including a negative one, is stored as
            // given.
            entity.putValue("timeStep", if (timeStep == 0) 4 else timeStep)
            return TimelineComponent(entity, parentComponent)
        }
    }
}

package biz.i20.campuzcore.ui.widget.rangebar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.RangeSlider

/**
 * A two-pin range bar over whole numbers.
 */
class ZalveroRangeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RangeSlider(context, attrs) {

    /**
     * The pins' positions after a change.
     */
    class RangeEvent(private val start: Int, private val end: Int) {
        fun start() = start
        fun end() = end
    }

    /**
     * Places the pins, kept inside the current limits.
     */
    fun setValues(start: Int, end: Int) {
        val low = start.toFloat().coerceIn(valueFrom, valueTo)
        val high = end.toFloat().coerceIn(low, valueTo)
        setValues(low, high)
    }

    /**
     * Sets the range the pins move in; pins outside it are moved to its ends.
     */
    fun setLimits(min: Int, max: Int) {
        val pins = values.map { it.toInt() }
        val step = stepSize.toInt()
        stepSize = 0f
        valueFrom = min.toFloat()
        valueTo = (if (max > min) max else min + 1).toFloat()
        setValues(pins.firstOrNull() ?: min, pins.lastOrNull() ?: max)
        setNumbersInterval(step)
    }

    /**
     * The step the pins move by. A step that does not divide the range evenly, or that the pins
     * are not on, is not applied, since the bar could not place its pins with it.
     */
    fun setNumbersInterval(interval: Int) {
        val offsets = listOf(valueTo) + values
        val fits = interval > 0 && offsets.all { (it - valueFrom).toInt() % interval == 0 }
        stepSize = if (fits) interval.toFloat() else 0f
    }

    /**
     * Reports every change of either pin, with both pins' values.
     */
    fun setOnRangeBarChangeListener(listener: (ZalveroRangeBar, RangeEvent) -> Unit) {
        addOnChangeListener { _, _, _ ->
            val pins = values
            listener(this, RangeEvent(pins.first().toInt(), pins.last().toInt()))
        }
    }
}

/*
 * Shows a LocalTime as HH:mm in a TextView with a tinted time icon and forwards taps to a
 * replaceable onClick callback. inflate builds the view from partial_time_picker through fromView,
 * which finds the text view by id. showTimeDialog opens a picker seeded with the given time, or
 * with the current time.
 */
package biz.i20.campuzcore.timepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.viewholder.ViewHolder
import biz.i20.campuzcore.util.TimePickUtils
import biz.i20.campuzcore.util.ViewUtils
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class TimeView(root: View, private val timeView: TextView) : ViewHolder(root) {
    /**
     * "HH" is hour-of-day 0-23, so 00:30 prints as "00:30".
     */
    private var formatter = DateTimeFormatter.ofPattern("HH:mm")
    /**
     * Null until setTime is called, and the text stays empty while it is null.
     */
    private var time: LocalTime? = null
    var onClick: () -> Unit = {}

    init {
        // The lambda reads onClick on each tap, so a later reassignment of onClick takes effect.
        timeView.setOnClickListener {
            onClick()
        }
        root.context.apply {
            val colorRes = ContextCompat.getColor(this, ColorRes.text_dark_secondary)
            // Tints the start icon with the secondary text color.
            ViewUtils.DrawableTints.setStartDrawableTint(
                timeView,
                ContextCompat.getDrawable(this, DrawableRes.ic_event_time2_16dp),
                colorRes
            )
        }
    }

    private fun updateText() {
        timeView.setText(time?.let {
            formatter.format(it)
        } ?: "")
    }

    fun setTime(time: LocalTime) {
        this.time = time
        updateText()
    }

    fun showTimeDialog(
        activity: AppCompatActivity,
        initialTime: LocalTime?,
        onTimeSet: (LocalTime) -> Unit
    ) {
        // A null initial time falls back to the current time.
        TimePickUtils.pickTime2(activity, initialTime ?: LocalTime.now()) {
            onTimeSet(it)
        }
    }


    companion object {
        fun fromView(view: View): TimeView {
            return TimeView(view, view.findViewById(ViewIds.time))
        }

        fun inflate(ctx: Context, group: ViewGroup?): TimeView {
            // attachToRoot is false, so the view gets layout params from group but the caller must
            // add it.
            return LayoutInflater.from(ctx).inflate(LayoutIds.partial_time_picker, group, false).let {
                fromView(it)
            }
        }
    }
}

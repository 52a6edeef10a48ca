package biz.i20.campuzcore.framework.view.component.form.datetime.picker

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.framework.view.component.form.FormField
import biz.i20.campuzcore.framework.view.component.form.FormHolder
import biz.i20.campuzcore.ng.engine.component.meeting.create.SelectableDays
import biz.i20.campuzcore.util.DateTimePicker
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A date and time row: shows its value and, on a tap, asks for a day (among the picker's days,
 * when it has any) and then a time, and reports the picked date and time.
 */
class DateTimeField(
    private val activity: AppCompatActivity,
    private val onPicked: (LocalDateTime) -> Unit
) : FormField<DateTimeField.Holder>() {

    private var value: LocalDateTime = LocalDateTime.now()

    /** The days the date dialog offers; null offers every day. */
    class Picker {
        var options: SelectableDays? = null
            private set

        fun setOptions(options: SelectableDays?) {
            this.options = options
        }
    }

    class Holder(val text: TextView, val picker: Picker) : FormHolder(text)

    fun setValue(dateTime: LocalDateTime) {
        value = dateTime
        holder?.let { onBind(it) }
    }

    override fun onCreateHolder(ctx: Context, parent: ViewGroup?): Holder {
        val text = TextView(ctx)
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.textSize = 16f
        val holder = Holder(text, Picker())
        text.setOnClickListener { pick(holder.picker.options) }
        return holder
    }

    override fun onBind(holder: Holder) {
        holder.text.text = value.format(FORMAT)
    }

    private fun pick(days: SelectableDays?) {
        DateTimePicker.pickDate2(activity, value.toLocalDate(), days) { date ->
            DateTimePicker.pickTime2(activity, value.toLocalTime()) { time ->
                onPicked(LocalDateTime.of(date, time))
            }
        }
    }

    companion object {
        private val FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
    }
}

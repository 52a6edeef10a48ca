/*
 * Binds a LocalDateTime to a plain TextView row built in code. A tap opens a date dialog and then
 * a time dialog, both seeded with the current value or now. The combined result goes to onPicked.
 * The field does not store the pick itself, so the caller must call setDateTime to show it.
 */
package biz.i20.campuzcore.ng.engine.component.module.datetime.picker

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.util.DateTimePicker
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.campuzcore.viewholder.ViewHolder
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A date and time row of a form: shows its value and, on a tap, asks for a day and then a time,
 * and reports the picked date and time.
 */
class DateTimePickerField(
    private val activity: AppCompatActivity,
    private val onPicked: (LocalDateTime) -> Unit
) : ItemBinder<LocalDateTime, DateTimePickerField.Holder>() {

    class Holder(val text: TextView) : ViewHolder(text)

    /**
     * Stores the value and rebinds at once if the view exists; otherwise only the data is kept.
     */
    fun setDateTime(dateTime: LocalDateTime) {
        setData(dateTime)
        holder?.let { onBind(it) }
    }

    override fun createHolder(ctx: Context, group: ViewGroup?): Holder {
        val text = TextView(ctx)
        // 16dp is converted to pixels, so at density 2.0 this gives 32px side padding and 16px top
        // and bottom padding.
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.textSize = 16f
        text.setOnClickListener { pick() }
        return Holder(text)
    }

    override fun onBind(view: Holder) {
        // Shows empty text while no value is set.
        view.text.text = data?.format(FORMAT).orEmpty()
    }

    private fun pick() {
        val current = data ?: LocalDateTime.now()
        // The time dialog opens from the date callback, so onPicked gets the first dialog's date
        // joined with the second dialog's time.
        DateTimePicker.pickDate2(activity, current.toLocalDate(), null) { date ->
            DateTimePicker.pickTime2(activity, current.toLocalTime()) { time ->
                onPicked(LocalDateTime.of(date, time))
            }
        }
    }

    companion object {
        /**
         * Formats as two-digit day, month, hours and minutes with a four-digit year, on the
         * 24-hour clock.
         */
        private val FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
    }
}

/*
 * Binds a LocalTime to a TimeView. A click on the view opens a time dialog seeded with the current
 * data. A picked time is stored, shown and then passed to the listener.
 */
package biz.i20.campuzcore.timepicker

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.viewholder.ItemBinder
import org.threeten.bp.LocalTime

class TimePickerHolder(
    private val activity: AppCompatActivity,
    private val onTimePickListener: (LocalTime) -> Unit
) : ItemBinder<LocalTime, TimeView>() {
    override fun createHolder(ctx: Context, group: ViewGroup?): TimeView =
        TimeView.inflate(ctx, group)

    override fun onBind(view: TimeView) {
        super.onBind(view)
        view.onClick = ::onClick
    }

    override fun setData(data: LocalTime) {
        super.setData(data)
        holder?.setTime(data)
    }

    private fun onTimePicked(time: LocalTime) {
        // setData runs first, so the view already shows the new time when the listener gets it.
        setData(time)
        onTimePickListener(time)
    }

    private fun onClick() {
        holder?.showTimeDialog(
            activity,
            data,
            ::onTimePicked
        )
    }
}

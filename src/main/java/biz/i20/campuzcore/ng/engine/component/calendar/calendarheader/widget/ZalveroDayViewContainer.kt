/*
 * Holds one calendar day cell. bind stores the model, shows the day number, hides out dates unless
 * they are allowed, hooks up the click and styles the cell. The style comes from the model's
 * selected, isToday, events and isHighlighted values. setSelected changes the stored model and
 * restyles it without a rebind.
 */
package biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrInvisible
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ZalveroDayItemBinding
import androidx.core.view.ViewCompat
import com.kizitonwose.calendarview.ui.ViewContainer

class ZalveroDayViewContainer(view : View, private val onClickListener : (ZalveroDayViewContainer)  -> Unit) : ViewContainer(view) {

    var dayViewModel : DayViewModel? = null
        private set

    /**
     * The non-null assertion throws if the view was not inflated from a data binding layout.
     */
    val binding : ZalveroDayItemBinding = DataBindingUtil.bind<ZalveroDayItemBinding>(view)!!

    fun bind(dayVm: DayViewModel, showOutDates: Boolean) {
        dayViewModel = dayVm
        binding.dayText.text = dayVm.date.dayOfMonth.toString()

        binding.root.setVisibleOrInvisible(
            showOutDates || dayVm.outDate.not()
        )

        // The listener is set again on every bind, replacing the last one, and passes the
        // container, so a click sees whichever model was bound last.
        binding.dayText.setOnClickListener { notifyClick() }

        updateStyle(dayVm)
    }

    private fun updateStyle(dayVm: DayViewModel) {
        binding.dayText.setTextColor(textColor(dayVm))
        ViewCompat.setBackground(binding.dayText, createBackground(dayVm))
    }

    /**
     * Filled circle for selected or marked days, a stroke circle for days with events,
     * always layered under the click selector.
     */
    private fun createBackground(dayVm: DayViewModel): Drawable {
        val context = view.context
        // Selection is checked first, so a selected day that is also today gets the blue fill. An
        // unselected today gets a dark fill. Other days get a stroke only if they have events,
        // green when highlighted.
        val stateDrawable: Drawable? = when {
            dayVm.selected -> ContextCompat.getDrawable(context, R.drawable.white_circle)?.apply {
                setColorFilter(
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.saas_blue), PorterDuff.Mode.SRC_IN)
                )
            }
            !dayVm.isToday -> if (dayVm.events.isNotEmpty()) {
                ContextCompat.getDrawable(
                    context,
                    if (dayVm.isHighlighted) R.drawable.circle_stroke_saas_green else R.drawable.circle_stroke_saas_blue
                )
            } else {
                null
            }
            else -> ContextCompat.getDrawable(context, R.drawable.white_circle)?.apply {
                setColorFilter(
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.text_dark_primary), PorterDuff.Mode.SRC_IN)
                )
            }
        }
        // listOfNotNull drops a missing state drawable, so a day with no state gets only the
        // selector layer.
        return LayerDrawable(
            listOfNotNull(stateDrawable, ContextCompat.getDrawable(context, R.drawable.general_oval_selector)).toTypedArray()
        )
    }

    private fun textColor(dayVm: DayViewModel): Int {
        // Selected and today cells use -1, which as an ARGB int is opaque white, shown over their
        // filled circle.
        return if (!dayVm.selected && !dayVm.isToday) {
            ContextCompat.getColor(view.context, R.color.text_dark_primary)
        } else {
            -1
        }
    }

    private fun notifyClick() {
        onClickListener(this@ZalveroDayViewContainer)
    }

    var isSelected: Boolean
        get() = dayViewModel?.selected ?: false
        /**
         * The JvmName keeps this property setter's JVM signature from clashing with the
         * setSelected function below.
         */
        @JvmName("setSelectedState") set(value) = setSelected(value)

    fun setSelected(value : Boolean) {
        // This does nothing before the first bind, and only a real change updates the bound model
        // and restyles the cell.
        val dayModel = dayViewModel?: return

        if (dayModel.selected != value) {
            dayModel.selected = value
            updateStyle(dayModel)
        }
    }
}

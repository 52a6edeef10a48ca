/*
 * Footer-mode time counter laid out in a ConstraintLayout. Once ticking starts it colours the
 * label and the whole footer background. On each status it toggles and fills the two time plates,
 * aligns and sets the label, and stretches the label across its constraints.
 */
package biz.i20.campuzcore.item.viewmode.status

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.FooterBinding
import biz.i20.campuzcore.item.viewmode.ViewModeAdapter

class FooterViewHolder(
    parent: ViewModeAdapter,
) : TimeCounterComponent<FooterBinding>(parent, ViewModeAdapter.ViewMode.FOOTER) {

    override val layoutId: Int
        get() = R.layout.component_time_counter_vm_footer

    override fun startTicking() {
        super.startTicking()
        binding.label.setTextColor(textColor)
        binding.root.setBackgroundColor(backgroundColor)
    }

    override fun adjustToStatus(status: ViewStatus) {
        val isRunning = isRunning(status)
        val isUnderADay = isUnderADay(status)
        binding.plate1.root.setVisibleOrGone(isRunning)
        binding.plate2.root.setVisibleOrGone(isUnderADay)

        binding.plate1.bindTimeText(getRemainingTime(status))
        binding.plate2.bindTimeText(getRemainingMinutes(status))
        // A visible plate puts the label on the right; with no plate shown it is centred.
        binding.label.gravity = when {
            isRunning || isUnderADay -> Gravity.RIGHT
            else -> Gravity.CENTER
        }
        binding.label.text = getStatusLabel(status)
        // Width 0 lets the label stretch between its constraints
        val lpms = binding.label.layoutParams as ConstraintLayout.LayoutParams
        lpms.width = 0
        // Reassigning layoutParams makes the view request a new layout, so the zero width takes
        // effect; changing lpms alone would not trigger that.
        binding.label.layoutParams = lpms
    }
}

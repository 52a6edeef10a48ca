/*
 * Fullscreen-mode time counter. Once ticking starts it colours the label and root background. On
 * each status it sizes, fills and shows the two time plates and sets the label text; label
 * alignment is left unchanged.
 */
package biz.i20.campuzcore.item.viewmode.status

import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.FullscreenBinding
import biz.i20.campuzcore.item.viewmode.ViewModeAdapter

class FullscreenViewHolder(
    parent: ViewModeAdapter,
) : TimeCounterComponent<FullscreenBinding>(parent, ViewModeAdapter.ViewMode.FULLSCREEN) {


    override val layoutId: Int
        get() = R.layout.component_time_counter_vm_full_screen



    override fun startTicking() {
        super.startTicking()
        binding.label.setTextColor(textColor)
        binding.root.setBackgroundColor(backgroundColor)
    }

    override fun adjustToStatus(status: ViewStatus) {
        val res = parent.activity.resources
        val isRunning = isRunning(status)
        val isUnderADay = isUnderADay(status)

        // Under a day, both plates take the couple width. Otherwise a running status gives plate1
        // alone the single width. When neither case applies, no width is reset, so a plate keeps
        // the last width it was given.
        if(isUnderADay) {
            val w = res.getDimensionPixelSize(R.dimen.component_timer_counter_vm_full_screen_plate_couple_width)
            // Writing the width in place does not request a layout by itself; it takes effect at
            // the next layout pass.
            binding.plate1.root.layoutParams.width = w
            binding.plate2.root.layoutParams.width = w
        } else if(isRunning) {
            val w = res.getDimensionPixelSize(R.dimen.component_timer_counter_vm_full_screen_plate_single_width)
            binding.plate1.root.layoutParams.width = w
        }

        binding.plate1.bindTimeText(getRemainingTime(status))
        binding.plate2.bindTimeText(getRemainingMinutes(status))

        binding.plate1.root.setVisibleOrGone(isRunning)
        binding.plate2.root.setVisibleOrGone(isUnderADay)
        binding.label.text = getStatusLabel(status)

    }
}

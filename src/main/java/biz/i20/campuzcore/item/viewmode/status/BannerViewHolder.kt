/*
 * Banner-mode time counter. Once ticking starts it colours the label and card. On each status it
 * shows or hides the remaining-time and remaining-minutes plates, fills both, and aligns and sets
 * the label.
 */
package biz.i20.campuzcore.item.viewmode.status

import android.view.Gravity
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.BannerBinding
import biz.i20.campuzcore.item.viewmode.ViewModeAdapter

class BannerViewHolder(
    parent: ViewModeAdapter,
) : TimeCounterComponent<BannerBinding>(parent, ViewModeAdapter.ViewMode.BANNER) {

    override val layoutId: Int
        get() = R.layout.component_time_counter_vm_carousel

    override fun startTicking() {
        super.startTicking()
        binding.label.setTextColor(textColor)
        binding.card.setCardBackgroundColor(backgroundColor)
    }

    override fun adjustToStatus(status: ViewStatus) {
        val running = isRunning(status)
        val isUnderADay = isUnderADay(status)
        binding.plate1.root.setVisibleOrGone(running)
        binding.plate2.root.setVisibleOrGone(isUnderADay)

        // Both plates get fresh text even while hidden, so their content is current when their
        // visibility flips.
        binding.plate1.bindTimeText(getRemainingTime(status))
        binding.plate2.bindTimeText(getRemainingMinutes(status))

        // The label is right-aligned while either plate is visible and centred once both are gone.
        binding.label.gravity = if(running || isUnderADay) Gravity.RIGHT else Gravity.CENTER
        binding.label.text = getStatusLabel(status)
    }
}

/*
 * Fills an alert row from an Alert: its icon, its text capped at 255 characters, and a click that
 * goes to AlertManager. The arrow marks the row as actionable only when the alert has an action.
 */
package biz.i20.campuzcore.alert.item

import biz.i20.campuzcore.alert.model.Alert
import biz.i20.campuzcore.databinding.AlertItemBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.view.alert.AlertManager
import app.view.setVisibleOrGone

class AlertViewHolder(binding: AlertItemBinding) :
    BindingViewHolder<Alert, AlertItemBinding>(binding) {
    override fun onBindModel(model: Alert) {
        super.onBindModel(model)
        binding.icon.setImageResource(model.iconRes)
        // A null action makes the row not clickable and hides the arrow, so an alert without an
        // action shows only its icon and text.
        val clickable = model.action != null
        binding.root.isClickable = clickable
        binding.root.isLongClickable = false
        binding.actionArrow.setVisibleOrGone(clickable)
        binding.action.setOnClickListener {
            AlertManager.instance.alertClicked(model)
        }
        // A 300-character text shows its first 255 characters; null text stays null.
        binding.text.text = model.text?.take(255)
    }
}

/*
 * Sets up the admin button pair. The negative button is always disabled and hidden, and the
 * positive one is shown and handed to its ModeButton.
 */
package biz.i20.campuzcore.channel.workshop.mode.buttons

import android.widget.Button
import app.view.setVisibleOrGone

class ManagementButtons(private val positiveBtn: ModeButton) {

    private fun applyTo(
        mode: ModeButton?,
        button: Button,
    ) {
        val isEnabled = mode != null
        button.isEnabled = isEnabled
        button.isClickable = isEnabled
        button.setVisibleOrGone(isEnabled)

        // This runs after the enable flag above, so the positive button ends up enabled only when
        // isAvailable holds.
        mode?.bindButton(btn = button)
    }

    fun bind(
        negativeButtonView: Button,
        positiveButtonView: Button,
    ) {
        applyTo(mode = null, button = negativeButtonView)
        applyTo(mode = positiveBtn, button = positiveButtonView)

    }

    fun refresh() {
        positiveBtn.refreshEnabled()
    }

}

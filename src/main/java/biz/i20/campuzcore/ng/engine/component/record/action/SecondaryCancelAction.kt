/*
 * Styles a button like CancelAction, with the cancel string and the red selector tint from its
 * context. ActionPair uses it when the author cancel rule fails but the viewer can moderate.
 */
package biz.i20.campuzcore.ng.engine.component.record.action

import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes

/**
 * Cancel action offered when the viewer can moderate the record.
 */
class SecondaryCancelAction : ButtonAction() {

    override fun apply(btn: Button) {
        btn.context.apply {
            btn.text = getString(StringRes.cancel)
            ViewCompat.setBackgroundTintList(btn, ContextCompat.getColorStateList(this, ColorRes.saas_red_selector))
        }
    }
}

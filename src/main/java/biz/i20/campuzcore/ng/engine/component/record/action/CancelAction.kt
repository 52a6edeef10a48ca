/*
 * Labels a button with the cancel string and tints it with the red selector, both taken from the
 * button's context, and leaves its visibility as it is.
 */
package biz.i20.campuzcore.ng.engine.component.record.action

import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes

class CancelAction : ButtonAction() {

    override fun apply(btn: Button) {
        btn.context.apply {
            btn.text = getString(StringRes.cancel)
            ViewCompat.setBackgroundTintList(btn, ContextCompat.getColorStateList(this, ColorRes.saas_red_selector))
        }
    }
}

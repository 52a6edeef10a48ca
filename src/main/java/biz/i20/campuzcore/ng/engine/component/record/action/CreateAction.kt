/*
 * Labels a button with the create string and tints it with the blue selector, both read through
 * the button's context, and leaves its visibility unchanged.
 */
package biz.i20.campuzcore.ng.engine.component.record.action

import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes

class CreateAction : ButtonAction() {

    override fun apply(btn: Button) {
        btn.context.apply {
            btn.text = getString(StringRes.create)
            ViewCompat.setBackgroundTintList(btn, ContextCompat.getColorStateList(this, ColorRes.saas_blue_selector))
        }
    }
}

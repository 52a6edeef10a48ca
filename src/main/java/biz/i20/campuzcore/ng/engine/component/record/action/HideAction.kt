/*
 * Hides the given button through setVisibleOrGone(false) and leaves its text and tint unchanged.
 */
package biz.i20.campuzcore.ng.engine.component.record.action

import android.widget.Button
import app.view.setVisibleOrGone

class HideAction : ButtonAction() {

    override fun apply(btn: Button) {
        btn.setVisibleOrGone(false)
    }
}

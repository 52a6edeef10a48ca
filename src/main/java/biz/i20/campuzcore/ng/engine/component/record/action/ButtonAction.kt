/*
 * Base for strategies that style or hide one Button through apply.
 */
package biz.i20.campuzcore.ng.engine.component.record.action

import android.widget.Button

abstract class ButtonAction {

    abstract fun apply(btn: Button)

}

/*
 * Wraps a positive and a negative button so callers can change their click behaviour at any time.
 * Each button's listener is registered once in init and calls whatever positiveAction or
 * negativeAction holds at click time; both start as do-nothing objects until setPositiveClick or
 * setNegativeClick replaces them. create looks both buttons up by id in the given view, while
 * bindAdminButtonActions instead passes each button to the apply of the matching ActionPair entry.
 */
package biz.i20.campuzcore.buttons

import android.view.View
import android.widget.Button
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ng.engine.component.record.action.ActionPair
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.viewholder.ViewHolder
import com.google.android.material.button.MaterialButton

class ConfirmButtonsComponent(root: View, private val positiveBtn:Button, private val negativeBtn:Button):ViewHolder(root){
    /**
     * The listeners read this property on every click, so reassigning it after init takes effect
     * without registering a listener again.
     */
    var positiveAction:()->Unit = NoOpPositiveAction
    var negativeAction:()->Unit = NoOpNegativeAction
    init {
        positiveBtn.setOnClickListener(::onPositiveClick)
        negativeBtn.setOnClickListener(::onNegativeClick)
        ColorHelper.applyTheme(positiveBtn)
    }

    private fun onPositiveClick(v:View){
        positiveAction()
    }

    private fun onNegativeClick(v:View){
        negativeAction()
    }

    companion object ConfirmButtonsCreator {
        fun create(v: View):ConfirmButtonsComponent {
            // If either id is absent from v, findViewById yields null and passing it to the
            // non-null Button parameter throws.
            val positiveBtn = v.findViewById<MaterialButton>(R.id.positive_button)

            val negativeBtn = v.findViewById<MaterialButton>(R.id.negative_button)
            return ConfirmButtonsComponent(v, positiveBtn, negativeBtn)
        }
    }

    fun setPositiveClick(action: () -> Unit) {
        positiveAction = action
    }

    fun setNegativeClick(action: () -> Unit) {
        negativeAction = action
    }

    fun bindAdminButtonActions(adminButtonActions: ActionPair) {
        adminButtonActions.negativeAction.apply(negativeBtn)
        adminButtonActions.positiveAction.apply(positiveBtn)
    }
    private object NoOpPositiveAction:()->Unit{
        override fun invoke() {

        }

    }

    private object NoOpNegativeAction:()->Unit{
        override fun invoke() {
        }

    }
}

/*
 * Pairs a negative and a positive workshop action with two buttons. The factory picks Update and
 * Delete for a stored meeting and Create and Cancel otherwise. bindButtons applies each action to
 * its button, and refresh re-evaluates their enabled state.
 */
package biz.i20.campuzcore.workshop.event.actions

import android.widget.Button
import app.view.setVisibleOrInvisible
import biz.i20.campuzcore.eventscreen.menu.EditPermissions
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.data.database.`object`.wrapper.Meeting

class DialogButtonsController(
    private val negativeAction: WorkshopButtonAction?,
    private val positiveAction: WorkshopButtonAction?
) {

    fun bindButtons(
        negativeButtonView: Button,
        positiveButtonView: Button
    ) {
        applyToButton(negativeAction, negativeButtonView)
        applyToButton(positiveAction, positiveButtonView)
    }

    private fun applyToButton(opt: WorkshopButtonAction?, button: Button) {
        // A null action leaves its button disabled, unclickable and hidden. With an action
        // present, bindButton then overrides isEnabled with the action's own value.
        val show = opt != null
        button.isEnabled = show
        button.isClickable = show
        button.setVisibleOrInvisible(show)
        opt?.bindButton(button)
    }

    companion object Factory {
        val factory: Factory get() = this

        fun create(
            workshop: EventWorkshopComponent,
            meeting: Meeting?
        ): DialogButtonsController {
            // A null meeting counts as id 0 and gets Create/Cancel, while id 42 gets
            // Update/Delete. The pair is (positive, negative), the reverse of the constructor's
            // argument order.
            val (positiveAction, negativeAction) = if ((meeting?.id ?: 0) > 0) {
                UpdateButtonAction(workshop) to DeleteButtonAction(workshop, meeting!!)
            } else {
                CreateButtonAction(workshop) to CancelButtonAction(workshop)
            }
            return DialogButtonsController(negativeAction, positiveAction)
        }

    }

    fun refresh() {
        negativeAction?.refreshEnabled()
        positiveAction?.refreshEnabled()
    }
}

/*
 * Holds message texts per screen until a screen activity is ready to show them. enqueue turns an
 * action into ActionText and appends it to that screen's list. showPending takes the oldest
 * message for the activity's current screen and shows it, on the UI thread, as a dialog that
 * cannot be cancelled. Pressing OK calls showPending again, so queued messages appear one at a
 * time, in order, until the list is empty.
 */
package biz.i20.campuzcore.intercept.dialog

import android.content.DialogInterface
import biz.i20.campuzcore.modules.features.push.notification.ActionText
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.Screen

object ScreenMessageQueue {

    val instance: ScreenMessageQueue
        get() = this

    /**
     * Keyed by Screen, so lookups rely on Screen's equals and hashCode. Lists that have been
     * emptied stay in the map.
     */
    private val pending = HashMap<Screen, MutableList<ActionText>>()

    private fun onScreenReady(screen: ScreenActivity) {
        this.showPending(screen)
    }
    private fun pollMessage(screen: Screen): ActionText? {
        // No list, or an empty list, returns null, and that ends the run of dialogs.
        val list = pending[screen] ?: return null
        val message = list.firstOrNull() ?: return null
        list.remove(message)
        pending[screen] = list

        return message
    }

    private fun showMessage(screenActivity: ScreenActivity, message: ActionText) {
        Dialogs.material2(activity = screenActivity)
            .setTitle(message.title)
            .setMessage(message.message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { di, i ->
                this.onOkClicked(screenActivity = screenActivity, di = di, i = i)
            }
            .show()
    }

    private fun onOkClicked(screenActivity: ScreenActivity, di: DialogInterface, i: Int) {
        this.onScreenReady(screen = screenActivity)
    }

    fun showPending(screen: ScreenActivity) {
        val message = this.pollMessage(screen.currentComponent.screenObj) ?: return
        this.postMessage(screenActivity = screen, message = message)
    }

    fun enqueue(screenObj: Screen, action: Action) {
        val message = ActionText.fromAction(action)

        val list = pending[screenObj] ?: ArrayList()
        list.add(message)
        pending[screenObj] = list
    }

    fun postMessage(screenActivity: ScreenActivity, message: ActionText) {
        screenActivity.runOnUiThread {
            this.showMessage(screenActivity = screenActivity, message = message)
        }
    }
}

/*
 * Wraps a yes/cancel dialog in a Completable. Each subscription builds and shows a new dialog. The
 * positive button completes the stream, the negative button fails it with
 * UserDeclinedConfirmation, and disposing the subscription dismisses the dialog.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.util.dialog.Dialogs
import io.reactivex.Completable
import io.reactivex.CompletableEmitter

object PushDeleteConfirmationDialog {
    fun createConfirmation(activity: Activity): Completable {
        return Completable.create { showConfirmation(activity, it) }
    }

    private fun showConfirmation(activity: Activity, source: CompletableEmitter) {
        val dialog = Dialogs.material(activity)
            .setMessage(StringRes.push_delete_confirmation)
            .setPositiveButton(StringRes.yes) { di, i -> onConfirmClicked(source, di, i) }
            .setNegativeButton(StringRes.cancel) { di, i -> onDeclineClicked(source, di, i) }
            .create()

        // This is registered before the dialog is shown, so disposing the subscription at any
        // point closes a dialog that is still open instead of leaving it on screen.
        source.setCancellable {
            dismissDialog(dialog)
        }

        dialog.show()
    }

    private fun onConfirmClicked(source: CompletableEmitter, di: DialogInterface, i: Int) {
        source.onComplete()
    }

    private fun onDeclineClicked(source: CompletableEmitter, di: DialogInterface, i: Int) {
        // A dedicated type lets subscribers tell a deliberate "cancel" apart from a real error and
        // skip reporting it.
        source.onError(UserDeclinedConfirmation())
    }

    private fun dismissDialog(dialog: AlertDialog) {
        dialog.dismiss()
    }

    class UserDeclinedConfirmation : RuntimeException("User declined confirmation")
}

/*
 * Shows an error dialog with Retry and Cancel, and reports the user's choice through a Single of a
 * Dialog button constant. The Single shows the dialog only when subscribed and closes it if the
 * subscription is disposed. If the dialog cannot be shown, the Single fails with the original
 * error.
 */
package biz.i20.campuzcore.util.dialog

import timber.log.Timber
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.ErrorMessages
import io.reactivex.Single
import io.reactivex.SingleEmitter

object ErrorDialogs {

    private fun onAcceptClicked(onAccept: Function0<Unit>, dialog: DialogInterface, id: Int) {
        onAccept()
    }

    private fun onCancelClicked(onCancel: Function0<Unit>, dialog: DialogInterface, id: Int) {
        onCancel()
    }

    /**
     * BadTokenException is thrown when the activity's window is no longer valid. It is logged
     * rather than allowed to crash the caller.
     */
    private fun show(dialog: AlertDialog) {
        try {
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            Timber.e(e)
        }
    }

    private fun dismissDialog(dialog: AlertDialog){
        dialog.dismiss()
    }

    private fun showErrorAndRespond(
        activity: Activity,
        err: Throwable,
        source: SingleEmitter<Int>
    ) {
        val dialog = createDialog(activity,
        err,
        onAccept = { source.onSuccess(Dialog.BUTTON_POSITIVE) },
        onCancel = { source.onSuccess(Dialog.BUTTON_NEGATIVE) })
        source.setCancellable {
            dismissDialog(dialog)
        }
        show(dialog)
        // If show failed, no button can ever emit. The original error is passed on instead, unless
        // the subscriber has already left.
        if (!dialog.isShowing && !source.isDisposed) {
            source.onError(err)
        }
    }

    /**
     * setCancelable(false) blocks back and outside taps, so the user must tap Retry
     * (BUTTON_POSITIVE) or Cancel (BUTTON_NEGATIVE).
     */
    fun createDialog(
        activity: Activity, err: Throwable,
        onAccept: () -> Unit,
        onCancel: () -> Unit
    ): AlertDialog {
        return Dialogs.material(activity).setTitle(activity.getString(R.string.error))
            .setMessage(ErrorMessages.toUserMessage(err))
            .setCancelable(false)
            .setPositiveButton(R.string.retry) { dialog, id -> onAcceptClicked(onAccept, dialog, id) }
            .setNegativeButton(R.string.cancel) { dialog, id -> onCancelClicked(onCancel, dialog, id) }
            .create()
    }

    fun showErrorDialog(activity: Activity, err: Throwable): Single<Int> {
        return Single.create { source->
            showErrorAndRespond(activity, err, source)
        }
    }
}

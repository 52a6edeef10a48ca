/*
 * Wraps the decline and remove confirmation alerts as RxJava Singles. Each dialog is built and
 * shown only when a subscriber subscribes. OK completes the Single with true; Cancel or cancelling
 * the dialog completes it with false. Disposing the subscription dismisses the dialog through the
 * emitter's cancellable. The two flows have the same structure and differ only in their message
 * and handler methods.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import android.content.DialogInterface
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.dialog.Dialogs
import io.reactivex.Single
import io.reactivex.SingleEmitter

object MeetingConfirmDialogs {

    /**
     * Asks the user to confirm declining. Emits true on OK, false on Cancel
     * or when the dialog is cancelled.
     * */
    fun createDeclineDialog(ctx: Context) : Single<Boolean> {
        // Single.create runs this lambda once per subscription, so each subscriber gets its own
        // dialog.
        return Single.create { showDeclineDialog(ctx, it) }
    }

    private fun showDeclineDialog(ctx: Context, source: SingleEmitter<Boolean>) {
        val dialog = Dialogs.alert(ctx, R.string.component_meeting_entity_are_you_sure_want_to_decline)
            .setNegativeButton(R.string.cancel) { dialogInterface, i -> onDeclineNo(source, dialogInterface, i) }
            .setPositiveButton(R.string.ok) { dialogInterface, i -> onDeclineYes(source, dialogInterface, i) }
            .setOnCancelListener { onDeclineCancel(source, it) }.create()

        // Registered before show(), so disposing the subscription at any point closes the dialog.
        // dismiss() does not trigger the OnCancelListener.
        source.setCancellable { dialog.dismiss() }

        dialog.show()
    }

    private fun onDeclineNo(source: SingleEmitter<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.onSuccess(false)
    }

    private fun onDeclineYes(source: SingleEmitter<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.onSuccess(true)
    }

    private fun onDeclineCancel(source: SingleEmitter<Boolean>, dialogInterface: DialogInterface) {
        // Runs when the dialog is cancelled instead of a button being pressed, and reports the
        // same false result as the Cancel button.
        source.onSuccess(false)
    }

    /**
     * Asks the user to confirm removing. Emits true on OK, false on Cancel
     * or when the dialog is cancelled.
     * */
    fun createRemoveDialog(ctx: Context) : Single<Boolean> {
        // Works like createDeclineDialog, except that the dialog shows the remove message.
        return Single.create { showRemoveDialog(ctx, it) }
    }

    private fun showRemoveDialog(ctx: Context, source: SingleEmitter<Boolean>) {
        val dialog = Dialogs.alert(ctx, R.string.component_meeting_entity_are_you_sure_want_to_remove)
            .setNegativeButton(R.string.cancel) { dialogInterface, i -> onRemoveNo(source, dialogInterface, i) }
            .setPositiveButton(R.string.ok) { dialogInterface, i -> onRemoveYes(source, dialogInterface, i) }
            .setOnCancelListener { onRemoveCancel(source, it) }.create()

        // Same as in the decline flow: disposing the subscription dismisses this dialog.
        source.setCancellable { dialog.dismiss() }

        dialog.show()
    }

    private fun onRemoveNo(source: SingleEmitter<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.onSuccess(false)
    }

    private fun onRemoveYes(source: SingleEmitter<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.onSuccess(true)
    }

    private fun onRemoveCancel(source: SingleEmitter<Boolean>, dialogInterface: DialogInterface) {
        source.onSuccess(false)
    }


}

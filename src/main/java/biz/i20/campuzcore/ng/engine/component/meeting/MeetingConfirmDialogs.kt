package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import android.content.DialogInterface
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.dialog.Dialogs
import f.c.y
import f.c.z

/**
 * Each confirmation reports true only for OK; the Cancel button and cancelling the dialog both
 * report false.
 */
object MeetingConfirmDialogs {

    /**
     * Asks the user to confirm declining. Emits true on OK, false on Cancel
     * or when the dialog is cancelled.
     * */
    fun createDeclineDialog(ctx: Context) : y<Boolean> {
        // A new dialog is built each time this source is subscribed.
        return y.e { showDeclineDialog(ctx, it) }
    }

    private fun showDeclineDialog(ctx: Context, source: z<Boolean>) {
        val dialog = Dialogs.alert(ctx, R.string.component_meeting_entity_are_you_sure_want_to_decline)
            .setNegativeButton(R.string.cancel) { dialogInterface, i -> onDeclineNo(source, dialogInterface, i) }
            .setPositiveButton(R.string.ok) { dialogInterface, i -> onDeclineYes(source, dialogInterface, i) }
            .setOnCancelListener { onDeclineCancel(source, it) }.create()

        // This hook is registered before show(), so the dialog is dismissed through the source
        // even if no button was pressed.
        source.c { dialog.dismiss() }

        dialog.show()
    }

    private fun onDeclineNo(source: z<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.b(false)
    }

    private fun onDeclineYes(source: z<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.b(true)
    }

    private fun onDeclineCancel(source: z<Boolean>, dialogInterface: DialogInterface) {
        source.b(false)
    }

    /**
     * Asks the user to confirm removing. Emits true on OK, false on Cancel
     * or when the dialog is cancelled.
     * */
    fun createRemoveDialog(ctx: Context) : y<Boolean> {
        // Same flow as the decline dialog, with the remove message.
        return y.e { showRemoveDialog(ctx, it) }
    }

    private fun showRemoveDialog(ctx: Context, source: z<Boolean>) {
        val dialog = Dialogs.alert(ctx, R.string.component_meeting_entity_are_you_sure_want_to_remove)
            .setNegativeButton(R.string.cancel) { dialogInterface, i -> onRemoveNo(source, dialogInterface, i) }
            .setPositiveButton(R.string.ok) { dialogInterface, i -> onRemoveYes(source, dialogInterface, i) }
            .setOnCancelListener { onRemoveCancel(source, it) }.create()

        source.c { dialog.dismiss() }

        dialog.show()
    }

    private fun onRemoveNo(source: z<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.b(false)
    }

    private fun onRemoveYes(source: z<Boolean>, dialogInterface: DialogInterface, i: Int) {
        source.b(true)
    }

    private fun onRemoveCancel(source: z<Boolean>, dialogInterface: DialogInterface) {
        source.b(false)
    }


}

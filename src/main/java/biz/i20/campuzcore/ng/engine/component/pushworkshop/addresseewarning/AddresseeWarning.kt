/*
 * Asks the user to confirm the addressee choice and returns the answer as a Single<Boolean>. If
 * the "always" flag is already stored for the current instance, it emits true at once with no
 * dialog. Otherwise a dialog is shown when the Single is subscribed. Cancel or dismissing the
 * dialog emits false, "yes" emits true, and "yes always" stores the flag before emitting true.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.addresseewarning

import android.content.Context
import android.content.DialogInterface
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.dialog.Dialogs
import io.reactivex.Single
import io.reactivex.SingleEmitter

object AddresseeWarning {

    fun askAddresseeWarning(ctx: Context): Single<Boolean> {
        val prefs = AddresseePrefs.getCurrent()
        if (prefs.isShown) {
            return Single.just(true)
        }
        // Single.create runs its block on each subscription, so each subscriber gets its own
        // dialog.
        return Single.create<Boolean> { emitter ->
            buildDialog(ctx, prefs, emitter)
        }
    }

    private fun buildDialog(ctx: Context,
                            prefs: AddresseePrefs,
                            source: SingleEmitter<Boolean>) = Dialogs.material(ctx)
            .setMessage(R.string.alert_single_option)
            .setNeutralButton(
            android.R.string.cancel,
            { dialog, which ->
                onCancelChoice(source, dialog, which)
            }
    ).setNegativeButton(
            R.string.yes,
            { dialog, which ->
                onConfirmChoice(source, dialog, which)
            }
    ).setOnCancelListener {
        // This fires when the dialog is cancelled without pressing a button, and it answers the
        // same as Cancel.
        onDismissChoice(source, it)
    }.setPositiveButton(
            R.string.yes_always,
            { dialog, which ->
                onAlwaysChoice(prefs, source, dialog, which)
            }
    ).show()

    private fun onCancelChoice(source: SingleEmitter<Boolean>, dialog: DialogInterface, which: Int) {
        source.onSuccess(false)
    }

    private fun onConfirmChoice(source: SingleEmitter<Boolean>, dialog: DialogInterface, which: Int) {
        source.onSuccess(true)
    }

    private fun onDismissChoice(source: SingleEmitter<Boolean>, dialog: DialogInterface) {
        source.onSuccess(false)
    }

    private fun onAlwaysChoice(prefs: AddresseePrefs, source: SingleEmitter<Boolean>, dialog: DialogInterface, which: Int) {
        // The flag is written before emitting, so any later call returns early at the isShown
        // check.
        prefs.isShown = true
        source.onSuccess(true)
    }
}

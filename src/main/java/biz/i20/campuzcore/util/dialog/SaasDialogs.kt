/*
 * Shows confirmation dialogs whose buttons sign the user out through the shared SessionController
 * or finish the current activity. Both dialogs use the same message resource, and No only closes
 * the dialog.
 */
package biz.i20.campuzcore.util.dialog

import android.content.Context
import android.content.DialogInterface
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.SessionController

object SaasDialogs {
    private fun signOut() {
        val sessionController = SessionController.getInstance()
        sessionController.logout()
    }

    private fun onSignOutConfirmed(dialog: DialogInterface, which: Int) {
        signOut()
    }

    private fun onSignOutConfirmedFromExit(dialog: DialogInterface, which: Int) {
        signOut()
    }

    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        // Finishes whichever activity ScreenNavigator reports as current. If it reports none,
        // nothing happens.
        ScreenNavigator.currentActivity()?.finish()
    }

    fun showSignOutConfirmation(ctx: Context){
        Dialogs.material(ctx).setMessage(R.string.replace_with_saas_confirmation_dialog_message)
            .setPositiveButton(R.string.yes, this::onSignOutConfirmed)
            .setNegativeButton(android.R.string.no, null)
            .show()
    }

    /**
     * Offers three choices: Yes signs out, Exit finishes the current activity without signing out,
     * and No only closes the dialog.
     */
    fun showExitConfirmation(ctx: Context) {
        Dialogs.material(ctx).setMessage(R.string.replace_with_saas_confirmation_dialog_message)
            .setPositiveButton(R.string.yes, this::onSignOutConfirmedFromExit)
            .setNeutralButton(R.string.exit_application, this::onExitConfirmed)
            .setNegativeButton(android.R.string.no, null)
            .show()
    }
}

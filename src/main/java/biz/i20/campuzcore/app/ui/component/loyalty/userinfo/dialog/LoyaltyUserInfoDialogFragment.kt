/*
 * Builds an alert dialog for a user id passed in the fragment arguments. It looks the user up
 * through the current access interactor, sums that user's loyalty point entries, and shows the
 * name as the title and the total in the message. Dismissing the dialog sends an event to the
 * hosting ScreenActivity.
 */
package biz.i20.campuzcore.app.ui.component.loyalty.userinfo.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity

/**
 * Shows a scanned user's name and loyalty points; its dismissal lets the scanner read again.
 */
class LoyaltyUserInfoDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument bundle or key falls back to id 0.
        val userId = arguments?.getInt(EXTRA_USER_ID) ?: 0
        val user = AccessInteractor.getCurrent().findUser(userId)
        // Only entries of type "loyalty" count, and a missing user or missing lists give 0. For
        // example, loyalty entries of 5 and 3 plus a 10 of another type give 8.
        val loyaltyPoints = user?.points.orEmpty()
                .flatMap { it.entries.orEmpty() }
                .filter { it.type == "loyalty" }
                .sumOf { it.points }
        return AlertDialog.Builder(requireContext())
                .setTitle(user?.fullName.orEmpty())
                .setMessage(getString(R.string.loyalty_user_info_points, loyaltyPoints))
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        (activity as? ScreenActivity)?.dispatchEvent(Event(eventType = "EVENT_USER_DIALOG_DISMISSED"))
        super.onDismiss(dialog)
    }

    companion object {
        private const val EXTRA_USER_ID = "EXTRA_USER_ID"

        fun newInstance(userId: Int) = LoyaltyUserInfoDialogFragment().apply {
            arguments = Bundle().apply { putInt(EXTRA_USER_ID, userId) }
        }
    }
}

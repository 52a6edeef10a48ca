/*
 * Chooses the two buttons shown for a booking and viewer: create derives a positive and a negative
 * ButtonAction, and the caller applies each one to its own button.
 */
package biz.i20.campuzcore.ng.engine.component.record.action

import biz.i20.campuzcore.ng.engine.component.record.RecordPermissions
import biz.i20.data.database.`object`.wrapper.Booking
import biz.i20.data.database.education.UserProfile

class ActionPair(val positiveAction: ButtonAction, val negativeAction: ButtonAction) {

    companion object {

        fun create(record: Booking, me: UserProfile): ActionPair {
            val id = record.id
            val status = record.status
            val isAuthor = record.author == me.id
            val isNew = (id == 0)
            val isEditable = isAuthor && (status == null || status == Booking.Status.PLANNED)
            val canModerate = RecordPermissions.canModerate()

            // First match wins: id 0 gives Create, an author with a null or PLANNED status gives
            // Save, and otherwise a moderator on a PLANNED record gives Confirm.
            val positive = when {
                isNew -> CreateAction()
                isAuthor && isEditable -> SaveAction()
                canModerate && status == Booking.Status.PLANNED -> ConfirmAction()
                else -> HideAction()
            }

            val negative = when {
                isNew -> HideAction()
                // The author may cancel PLANNED and CONFIRMED records, and a moderator may cancel
                // any status except REJECTED, including null.
                isAuthor && (status == Booking.Status.PLANNED || status == Booking.Status.CONFIRMED) -> CancelAction()
                canModerate && status != Booking.Status.REJECTED -> SecondaryCancelAction()
                else -> HideAction()
            }

            return ActionPair(positive, negative)
        }

    }
}

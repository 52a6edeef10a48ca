/*
 * Decides whether the signed-in user takes part in a meeting by finding that user among the
 * meeting's participants and reading their role.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.list

import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingRole
import biz.i20.data.database.entity.EntityNode as EntityObject

internal object AcceptanceChecker {
    val instance: AcceptanceChecker get() = this

    fun isAttending(meeting: EntityObject): Boolean {
        val me =
            meeting.participants.firstOrNull { it.id == UserManager.getInstance().getUserId() }

        // Only the ACCEPTED and AUTHOR roles count as attending.
        val role = MeetingRole.fromEntity(me)
        return role == MeetingRole.ACCEPTED || role == MeetingRole.AUTHOR
    }
}

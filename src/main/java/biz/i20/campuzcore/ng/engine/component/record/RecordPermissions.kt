/*
 * Permission checks for records, combining a feature flag with the session user's ownership of the
 * record.
 */
package biz.i20.campuzcore.ng.engine.component.record

import app.permission.Permission
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.`object`.wrapper.Booking as Record

object RecordPermissions {
    /**
     * Moderation depends only on the "canModerateRecords" feature flag at VIEW level, not on the
     * record itself.
     */
    fun canModerate(): Boolean {
        return FeatureFlags.hasPermission("canModerateRecords", Permission.VIEW)
    }
    fun canEdit(record: Record): Boolean {
        val status = record.status
        // Editing needs ownership plus a record that is still PLANNED or has no status yet.
        return isOwner(record) && (status == null || status == Record.Status.PLANNED)
    }
    fun isOwner(record: Record): Boolean {
        return UserSession.getInstance().myUniqueNumberOrLoad == record.author
    }
}

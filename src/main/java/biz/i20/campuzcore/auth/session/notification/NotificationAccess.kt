package biz.i20.campuzcore.auth.session.notification

import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.data.database.entity.EntityNode

/**
 * Who may write into a notification channel: the members its source names as its writers.
 */
object NotificationAccess {

    fun canWrite(source: EntityNode): Boolean {
        val userId = UserManager.getCurrent().getMyUniqueNumberOrLoad()
        return userId != 0 && source.getIntList("writers").contains(userId)
    }
}

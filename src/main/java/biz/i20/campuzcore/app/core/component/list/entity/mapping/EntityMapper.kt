package biz.i20.campuzcore.app.core.component.list.entity.mapping

import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.entity.wrapper.attachment.Attachment

/**
 * Reads what a menu row shows from its entity: its image and whether it is visible in the
 * current session.
 */
class EntityMapper {

    /** The image of a menu entry is its parent entity; none without a parent. */
    fun mapImage(entity: EntityNode): Attachment? = entity.parent()?.let { Attachment(it) }

    /**
     * False for an entry marked for authorized users only while nobody is signed in, or for
     * anonymous users only while someone is.
     */
    fun isVisible(params: EntityNode): Boolean {
        val loggedIn = UserSession.get().isAuthorized()
        val authorizedOnly = params.getBooleanOr("isAuthorizedOnly", false) && !loggedIn
        val anonymousOnly = params.getBooleanOr("isAnonymousOnly", false) && loggedIn
        return !(authorizedOnly || anonymousOnly)
    }
}

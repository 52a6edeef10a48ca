package biz.i20.campuzcore.favorites

import app.access.EntityRepository
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.EntityNode

/**
 * Whether bookmarks can be used: only a signed-in user keeps them, and only for the bookmarkable
 * entity types.
 */
enum class BookmarkStatusEnum {
    ENABLED, DISABLED;

    companion object {
        private val DEFAULT_TYPES = listOf("event", "contest", "exhibit", "organization", "place", "product", "user", "news")

        fun defaultTypes(): List<String> = DEFAULT_TYPES

        fun isAvailable(): Boolean = UserSession.instance.isAuthorized()

        fun of(entityType: String): BookmarkStatusEnum =
                if (isAvailable() && entityType in DEFAULT_TYPES) ENABLED else DISABLED

        fun statusFor(component: BaseComponent?, entityType: String): Boolean = of(entityType) == ENABLED

        fun isEnabledFor(component: BaseComponent?, entityType: String) = statusFor(component, entityType)

        fun isActiveFor(component: BaseComponent?, entityType: String) = statusFor(component, entityType)

        fun canBookmark(component: BaseComponent?, entityType: String) = statusFor(component, entityType)

        /**
         * The bookmarked entities that are stored on the device, in bookmark order.
         */
        fun allEntities(): List<EntityNode> =
                UserTagManager.getCurrent().getBookmarks().mapNotNull { (type, id) -> EntityRepository.findEntity(type, id) }
    }
}

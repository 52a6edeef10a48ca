package biz.i20.campuzcore.auth.session.flags

import android.content.Context
import app.permission.Permission
import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.attach.menu.functions.ZalveroFunction
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.EntityNode

/**
 * The functions the server turns on for this app (its function-access list): a function is on
 * when it is listed and, if it names roles, the signed-in user holds one of them. A function can
 * also be listed for one entity only, under a key scoped by the entity's type and id; that entry
 * then decides for this entity.
 */
object FeatureFlags {

    private val functions: List<ZalveroFunction>
        get() = SettingsManager.instance.functionAccessList

    private val myRoles: List<Int>
        get() = if (UserSession.instance.isAuthorized()) UserManager.getCurrent().roles else emptyList()

    private fun find(key: String): ZalveroFunction? =
            functions.firstOrNull { it.key == key && it.isOpenTo(myRoles) } ?: functions.firstOrNull { it.key == key }

    private fun ZalveroFunction.rolesOrEmpty(): List<Int> = roles.orEmpty()

    private fun ZalveroFunction.isOpenTo(roles: List<Int>) =
            rolesOrEmpty().isEmpty() || rolesOrEmpty().any { it in roles }

    private fun ZalveroFunction.grants(permissions: Array<out Permission>) =
            permissions.isEmpty() || Permission.fromMachineName(access) in permissions

    fun scopePrefix(entityId: Int, entityType: String) = "$entityType:$entityId:"

    fun scopedKey(entityId: Int, entityType: String, key: String) = scopePrefix(entityId, entityType) + key

    /**
     * The entry for this entity if there is one, else the app-wide entry.
     */
    private fun findFor(entity: EntityNode?, key: String): ZalveroFunction? =
            entity?.let { find(scopedKey(it.id, it.type, key)) } ?: find(key)

    private fun findFor(entityId: Int, key: String): ZalveroFunction? =
            functions.firstOrNull { it.key.endsWith(":$entityId:$key") } ?: find(key)

    fun isEnabled(key: String): Boolean = functions.any { it.key == key && it.isOpenTo(myRoles) }

    fun has(key: String) = find(key) != null

    fun hasFlag(key: String) = isEnabled(key)

    fun isEnabled(entityId: Int, key: String): Boolean = findFor(entityId, key)?.isOpenTo(myRoles) == true

    fun isEnabled(entity: EntityNode?, key: String): Boolean = findFor(entity, key)?.isOpenTo(myRoles) == true

    fun isEnabledFor(entity: EntityNode?, key: String) = isEnabled(entity, key)

    fun isEnabledForEntity(entity: EntityNode?, key: String) = isEnabled(entity, key)

    fun isFeatureEnabled(entity: EntityNode?, key: String) = isEnabled(entity, key)

    fun checkFlag(entity: EntityNode?, key: String) = isEnabled(entity, key)

    /**
     * A flag set on the entity itself counts as well as a listed function.
     */
    fun getBoolean(entity: EntityNode?, key: String) = entity?.getBoolean(key) == true || isEnabled(entity, key)

    fun getFlag(entity: EntityNode?, key: String) = getBoolean(entity, key)

    fun isFlagSet(entity: EntityNode?, key: String) = getBoolean(entity, key)

    fun isHiddenFor(entity: EntityNode?, key: String) = isEnabled(entity, key)

    /** A function listed once a role (each at its own access level) is decided by the first entry open to the user. */
    fun hasPermission(key: String, vararg permissions: Permission): Boolean =
            functions.firstOrNull { it.key == key && it.isOpenTo(myRoles) }?.grants(permissions) == true

    fun hasAccess(key: String, vararg permissions: Permission) = hasPermission(key, *permissions)

    fun isAllowed(key: String, vararg permissions: Permission) = hasPermission(key, *permissions)

    fun hasEntityPermission(entity: EntityNode?, key: String, vararg permissions: Permission): Boolean =
            findFor(entity, key)?.let { it.isOpenTo(myRoles) && it.grants(permissions) } == true

    fun hasNewsAccess(news: EntityNode?, key: String, vararg permissions: Permission) =
            hasEntityPermission(news, key, *permissions)

    /**
     * Whether the function is open to one of the roles of the given user (not the signed-in one).
     */
    fun isEnabledForRoles(user: EntityNode, key: String): Boolean = functions.any { it.key == key && it.isOpenTo(user.roleIds) }

    fun isAllowedForRole(user: EntityNode) = isEnabledForRoles(user, "showPointsOnUserProfile")

    fun isAvailableFor(user: EntityNode) = isEnabledForRoles(user, "showUserProfile")

    fun canAskQuestions(entity: EntityNode) = isEnabled(entity, "canAskQuestions")

    fun canIChatWithThisUser(user: EntityNode) = isEnabledForRoles(user, "canChatWithUser")

    fun canIMeetingWithThisUser(user: EntityNode) = isEnabledForRoles(user, "canMeetWithUser")

    fun isMeetingCreationEnabled() = isEnabled("canCreateMeeting")

    fun isPrivate(channel: EntityNode) = isEnabled(channel, "privateQuestions")

    fun current(): FeatureFlags = this

    fun showQuestionIcon() = isEnabled("showQuestionIcon")

    fun isQuestionsEnabled() = isEnabled("enableQuestions")

    val isGuideVisible: Boolean get() = isEnabled("showGuide")

    /**
     * Whether the app's own guide is still to be shown: it is shown once, when its function is on.
     */
    class GuideState(private val prefs: PreferencesWrapper) {
        fun isZalveroEnabled() = isEnabled("showZalveroGuide") && !prefs.getBool(KEY_ZALVERO_SHOWN, false)

        fun markZalveroShown() = prefs.putValue(KEY_ZALVERO_SHOWN, true)

        private companion object {
            const val KEY_ZALVERO_SHOWN = "zalveroGuideShown"
        }
    }

    fun getState() = GuideState(PreferencesWrapper(appContext().getSharedPreferences("feature_flags", Context.MODE_PRIVATE)))
}

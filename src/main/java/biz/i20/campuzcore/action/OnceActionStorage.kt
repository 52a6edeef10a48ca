/*
 * Stores per-app-instance flags in preferences named OnceActionStorage to record whether a once
 * action has already been shown. The companion is an InstanceCache given this constructor. The
 * storage key combines the instance id, the menu item that opens the current screen, the current
 * screen id and the target screen id.
 */
package biz.i20.campuzcore.action

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.MenuRepository
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Screen
import app.prefs.PreferencesWrapper

class OnceActionStorage(private val appInstance: AppInstance) : PreferencesWrapper(
    ZalveroUtils2.getPreferences(
        "OnceActionStorage",
        appInstance
    )
) {

    companion object : InstanceCache<OnceActionStorage>(::OnceActionStorage)

    /**
     * For example, instance 7, screen 12 opened by menu item 3, and target 20 give "instanceId=7,
     * parentMenuId=3, parentId=12, targetId=20"; null parts are left out.
     */
    private fun buildStorageKey(screen: Screen?, action: Action): String {
        val instanceId = appInstance.getInstanceInfo().instanceId
        val screenId = screen?.id
        val parentMenuId = findMenuItemById(screenId)?.id
        val targetId = action.screen?.id

        return listOfNotNull(
            "instanceId=$instanceId",
            parentMenuId?.let { "parentMenuId=${it.toInt()}" },
            screenId?.let { "parentId=$it" },
            targetId?.let { "targetId=${it.toInt()}" },
        ).joinToString(", ")
    }

    private fun findMenuItemById(id: Int?): EntityNode? {
        // A null or zero screen id skips the menu lookup, so the key has no parentMenuId.
        if (id == null || id == 0) return null

        // The first menu item whose action targets this screen id wins.
        return MenuRepository.getMenuItems().firstOrNull {
            val nodeId = it.action?.screen?.id
            nodeId == id
        }
    }

    fun hasBeenShown(screen: Screen?, action: Action): Boolean =
        getBool(buildStorageKey(screen, action))

    fun markShown(screen: Screen?, action: Action) {
        // Only once actions are written; hasBeenShown reads the same key for any action.
        if (!action.isOnce) return
        putValue(buildStorageKey(screen, action), true)
    }
}

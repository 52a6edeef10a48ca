/*
 * Persists start-screen and menu defaults in a preferences file obtained for one app instance. The
 * companion hands ZalveroInstanceCache a factory that builds a ScreenSettings from an AppInstance.
 */
package biz.i20.campuzcore.settings

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.attach.menu.MenuMode
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache

class ScreenSettings(
    appInstance: AppInstance,
) : PreferencesWrapper(
    ZalveroUtils2.getPreferences("ScreenSettings", appInstance)
) {

    var defaultScreenComponentId: Long by longPreference(
        name = "defaultScreenComponentId",
        defaultValue = 0,
    )

    var defaultMenuComponentId: Long by longPreference(
        name = "defaultMenuComponentId",
        defaultValue = 0,
    )

    var defaultMenuTypeStr: String by stringPreference(
        name = "defaultMenuType",
        defaultValue = "",
    )

    /**
     * Parsed on every read, so it follows the latest stored string, including the empty default.
     */
    val defaultMenuTypeValue: MenuMode
        get() = MenuMode.fromName(defaultMenuTypeStr)

    fun updateDefaults(screenComponentId: Long, defaultMenuType: String, menuComponentId: Int) {
        defaultScreenComponentId = screenComponentId
        // The menu id arrives as an Int and is widened to Long for storage.
        defaultMenuComponentId = menuComponentId.toLong()
        defaultMenuTypeStr = defaultMenuType
    }

    companion object : ZalveroInstanceCache<ScreenSettings>(
        {
            ScreenSettings(it)
        }
    )

}

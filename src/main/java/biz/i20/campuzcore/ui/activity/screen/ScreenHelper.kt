/*
 * Finds the objects that screens display and styles the activity window. Both lookups go through
 * ObjectRegistry with integer keys carried in intents, arguments or saved state, where 0 means no
 * key, and restoreComponent adds fallbacks so an activity always gets a Screen.
 */
package biz.i20.campuzcore.ui.activity.screen

import biz.i20.campuzcore.ui.activity.screen.ScreenActivity.Factory.EXTRA_SCREEN_COMPONENT_OBJECT_GENERATED_ID
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import app.access.EntityRepository
import app.search.ObjectRegistry
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.theme.ThemeManager.ThemeColorKey.STATUS_BAR_COLOR
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.Screen

object ScreenHelper {

    fun findComponent(screen: ScreenFragment): DataObject<*, *>? {
        val args = screen.arguments
        // Missing arguments or keys read as 0, and the screen key is checked before the view key;
        // keys 0 and 42 resolve 42.
        val screenComponent =
            args?.getInt(EXTRA_SCREEN_COMPONENT_OBJECT_GENERATED_ID, 0) ?: 0
        val viewComponent =
            args?.getInt("EXTRA_VIEW_COMPONENT_OBJECT_GENERATED_ID", 0) ?: 0

        return if (screenComponent != 0) {
            ObjectRegistry.instance.getDescriptor(screenComponent)
        } else if (viewComponent != 0) {
            ObjectRegistry.instance.getDescriptor(viewComponent)
        } else {
            null
        }
    }

    fun restoreComponent(bundle: Bundle?, screen: ScreenActivity): Screen {
        val screenComponentObjectId =
            bundle?.getInt(
                "STATE_COMPONENT_GENERATED_ID",
                -1
            )

        // The intent extra is read only when there is no bundle; a bundle that is present yields
        // its saved id, or -1 if none was saved.
        val finalObjId =
            screenComponentObjectId
                ?: screen.intent.getIntExtra(
                    EXTRA_SCREEN_COMPONENT_OBJECT_GENERATED_ID,
                    0
                )

        // An object that is not a Screen is treated the same as no object.
        var screenObjectToUse: Screen? = ObjectRegistry.instance.getDescriptor(finalObjId) as? Screen

        if (screenObjectToUse == null) {
            screenObjectToUse = SettingsManager
                .getInstance()
                .screenSettings
                .defaultScreenComponentId
                .let {
                    EntityRepository
                        .findItemById(it)
                }
        }

        // The last resort is an empty Screen, so the result is never null.
        return screenObjectToUse ?: Screen()
    }

    fun applyWindowStyle(screen: ScreenActivity) {
        val window = screen.window
        // The status bar color only takes effect when the window draws system bar backgrounds and
        // the status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val themeManager = ThemeManager.getInstance()
        // Black is used when the theme sets no status bar color.
        window.statusBarColor =
            if (themeManager.isColorSet(STATUS_BAR_COLOR))
                themeManager.getColorValue(STATUS_BAR_COLOR)
            else
                Color.BLACK
    }
}

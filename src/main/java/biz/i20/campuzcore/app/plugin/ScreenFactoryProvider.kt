package biz.i20.campuzcore.app.plugin

import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

/**
 * Screen builders that a project adds on top of the built-in screen types. A registered factory
 * takes precedence over the screen component factory's own types.
 */
object ScreenFactoryProvider {

    /**
     * Builds the screen component for one screen; null leaves it to the built-in types.
     */
    fun interface Factory {
        fun createHolder(obj: Screen, screenActivity: ScreenActivity): ScreenComponent?
    }

    private val factories = LinkedHashMap<String, Factory>()

    fun register(screenType: String, factory: Factory) {
        factories[screenType] = factory
    }

    fun unregister(screenType: String) {
        factories.remove(screenType)
    }

    fun createComponent(obj: Screen): Factory? = factories[obj.type]
}

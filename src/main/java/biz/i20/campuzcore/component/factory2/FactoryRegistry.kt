package biz.i20.campuzcore.component.factory2

import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.EntityQuery

object FactoryRegistry : ComponentCreator {

    private val factories = arrayListOf<ComponentCreator>()

    // Every registered factory is asked; the first one's result is returned.
    @JvmName("createInScreen")
    fun create(
        query: EntityQuery,
        parent: BaseComponent?
    ): BaseObjectComponent {
        // Throws NoSuchElementException when nothing is registered; with several factories,
        // registration order decides which result wins. A component made without a parent (a
        // fragment's) belongs to the current screen.
        return factories.map { it.create(query, parent ?: ScreenNavigator.currentComponent()!!) }.first()
    }

    override fun create(obj: EntityQuery, parentComponent: BaseComponent): BaseObjectComponent =
        create(obj, parentComponent as BaseComponent?)

    /**
     * Appends without a duplicate check.
     */
    fun register(factory: ComponentCreator) {
        factories.add(factory)
    }
}

/*
 * Finds menu data for screens. createScreenMenu wraps the component named by the current
 * ScreenSettings default menu id in a ScreenComponent, or returns null if the entity is not found.
 * getMenuItems takes menu entities from the list component's filters in the app instance node.
 * When that yields nothing, it uses every "menu" model in the store instead. Either result is
 * sorted by weight.
 */
package biz.i20.campuzcore.util

import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.settings.ScreenSettings
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.sort.SortBuilders

import app.access.EntityRepository

object MenuRepository {

    fun createScreenMenu(screen: ScreenActivity) : ScreenComponent? {
        val menuNode = MenuRepository.getMenuNode();
        return menuNode?.let { ScreenComponent(it, screen) }
    }

    fun getMenuNode(): Screen? {
        val menuComponentId = ScreenSettings.getCurrent().defaultMenuComponentId
        return EntityRepository.findItemById(menuComponentId);
    }

    /**
     * Return a list of menu in the instance menu component
     */
    fun getMenuItems(): List<EntityNode> {
        val store = EntityRepository.getStore()

        val instanceMenu = EntityRepository.findItemById(
            SettingsManager.getInstance().appInstanceId
        )

        // Path: app instance node, then its "content" region, then its "list" component. Any
        // missing step leaves this null, which leads to the store fallback.
        val listFilter = instanceMenu?.findRegion("content")?.findComponent("list")
        // All filters plus the single filter, if present, are each reduced to their "content"
        // sub-filter. Filters without one are dropped, only those with entity type "menu" are
        // kept, and their entities are merged into one list.
        val filteredMenu = listFilter?.getFilters()
            ?.plus(listOfNotNull(listFilter.getSingleFilter()))?.mapNotNull { region: EntityFilter ->
                val content = region.findSubFilter("content")
                if (content != null) {
                    return@mapNotNull content
                } else {
                    return@mapNotNull null
                }
            }?.filter { filter -> filter.entityType == "menu" }
            ?.map { filter -> filter.getFilteredEntities() }
            ?.flatten()
            ?.takeIf(List<EntityNode>::isNotEmpty)


        // An empty merged list becomes null through takeIf, so the fallback also applies when
        // filters exist but match nothing.
        return (filteredMenu ?: store.findAllModelsByType("menu")).sortedWith(
            SortBuilders.byWeight()
        )
    }

}

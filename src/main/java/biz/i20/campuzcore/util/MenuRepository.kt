package biz.i20.campuzcore.util

import biz.i20.campuzcore.screen.component.template.ScreenComponent as ScreenMenu
import biz.i20.campuzcore.settings.ScreenSettings
import biz.i20.campuzcore.settings.SettingsManager as AppPreferences
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode as DbModel
import biz.i20.data.database.entity.Screen as Page
import biz.i20.data.database.filter.EntityFilter as Filter
import biz.i20.data.database.sort.SortBuilders as ModelComparators

import app.access.EntityRepository as DataRepository

object MenuRepository {

    fun createScreenMenu(screen: ScreenActivity) : ScreenMenu? {
        val menuNode = MenuRepository.getMenuNode();
        return menuNode?.let { ScreenMenu(it, screen) }
    }

    fun getMenuNode(): Page? {
        // Null when no page exists for the default menu component id.
        val menuComponentId = ScreenSettings.getCurrent().defaultMenuComponentId
        return DataRepository.findItemById(menuComponentId);
    }

    /**
     * Return a list of menu in the instance menu component
     */
    fun getMenuItems(): List<DbModel> {
        val store = DataRepository.getStore()

        val instanceMenu = DataRepository.findItemById(
            AppPreferences.getInstance().appInstanceId
        )

        // Menu entries come from the "content" sub-filters of the instance page's content/list
        // component, covering both its filters and its single filter.
        val listFilter = instanceMenu?.findRegion("content")?.findComponent("list")
        val filteredMenu = listFilter?.getFilters()
            ?.plus(listOfNotNull(listFilter.getSingleFilter()))?.mapNotNull { region: Filter ->
                val content = region.findSubFilter("content")
                if (content != null) {
                    return@mapNotNull content
                } else {
                    return@mapNotNull null
                }
            }?.filter { filter -> filter.entityType == "menu" }
            ?.map { filter -> filter.getFilteredEntities() }
            ?.flatten()
            ?.takeIf(List<DbModel>::isNotEmpty)


        // If nothing matched (no instance page, no list, or an empty result), every "menu" model
        // in the store is used. Either way the list is sorted by weight.
        return (filteredMenu ?: store.findAllModelsByType("menu")).sortedWith(
            ModelComparators.byWeight()
        )
    }

}

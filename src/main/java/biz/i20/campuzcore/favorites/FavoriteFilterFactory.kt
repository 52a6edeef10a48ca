/*
 * Builds the type filter for the favorites list. A filter button is offered only when there is
 * more than one favorite type. Tapping it creates and commits one placeholder node per type, then
 * opens a checkbox filter inside the parent component. The placeholders and the filter share the
 * type "ENTITY_TYPE_HOLDER" and ids taken from type.hashCode(), so the filter's entityIds line up
 * with the placeholder ids.
 */
package biz.i20.campuzcore.favorites

import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.filter.FilterListPresenter
import biz.i20.campuzcore.app.ui.screen.filter.types.FilterViewModeType
import biz.i20.campuzcore.schedule.section.TypeSectionGrouper
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.filter.EntityTypeFilter

internal class FavoriteFilterFactory(private val parent: FavoritesList,
                                     private val types: List<String>) {

    fun createFilterAction(): ActionItem? {
        // With zero or one type there is nothing to choose between, so null is returned and
        // FavoritesList drops it through listOfNotNull.
        return if (types.size > 1) {
            ActionItem.create(R.drawable.ic_filter_settings, ::onFilterClick)
        }
        else {
            null
        }
    }

    private fun buildFilterModel(): EntityFilter {
        // Найденный фильтр не используется, фильтр всегда строится заново
        (parent.modelFlow as? CollectionDataModel)
            ?.getDynamicFilters()
            ?.filters
            ?.filterIsInstance<EntityTypeFilter>()
            ?.lastOrNull()

        return buildFilterParams()
    }

    private fun buildFilterParams(): EntityFilter {
        return EntityTypeFilter().apply {
            putValue("entityType", "ENTITY_TYPE_HOLDER")
            // Each id is the hashCode of a type string, which is the same value buildHolderEntity
            // gives that type's placeholder.
            entityIds = types.map { it.hashCode() }.toMutableList()
        }
    }

    private fun buildHolderEntity(type: String): EntityNode {
        // The same hash is used for both id and generatedId.
        val id = type.hashCode()

        return EntityNode().apply {
            this.id = id
            this.generatedId = id

            this.type = "ENTITY_TYPE_HOLDER"

            // amount = 2 selects the plural label for the section name.
            putValue("name", TypeSectionGrouper.pluralLabel(type = type, amount = 2))
            putValue("entityType", type)
        }
    }

    private fun onFilterClick() {
        val holders = types.map {
            buildHolderEntity(it)
        }

        holders.forEach {
            // The placeholders are committed before the filter model is built and opened.
            it.commit()
        }

        val filterModel = buildFilterModel()
        // Describes the filter section: checkbox mode over ENTITY_TYPE_HOLDER nodes, with
        // filterType "filterEntityType".
        val selectionModel = EntityNode().apply {
            //TODO: перевести на ресурсы строку
            putValue("name", "Тип избранного")

            putValue("filterType", "filterEntityType")
            putValue("viewMode", FilterViewModeType.CHECKBOXES.name)
            putValue("entityType", "ENTITY_TYPE_HOLDER")
        }

        val model = FilterListPresenter.createFilterModel(
            listOf(filterModel),
            listOf(selectionModel)
        )

        // The filter content is shown inside the favorites list component that owns this factory.
        ActionFactory.shared.openContent(model).showInComponent(
            parent
        )
    }
}

/*
 * Builds the filter panel for an EntityQuery data object. Each secondary entity becomes a
 * FilterViewMode. For each mode, the first query filter that matches it is paired with any
 * matching filter already in the list's filterSet, and SubModuleFactory turns the pair into a
 * module. The modules go to a FilterBodyPresenter, whose view this component returns. On apply,
 * the produced filters are merged into the filterSet, published, and the screen is closed with
 * onBackPressed.
 */
package biz.i20.campuzcore.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.search.FilterSet
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.entity.getBooleanOr

class FilterListPresenter(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {

    private val parser by lazy { SubModuleFactory(activity) }
    private val filterEditor = entityList.filterSet
    /**
     * This runs during construction after filterEditor is assigned, so the order of these two
     * properties matters. buildFilterList casts dataObject to EntityQuery, so the data object must
     * be an EntityQuery.
     */
    private val filterBody = buildFilterList(filterEditor)

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val holder = filterBody.getOrCreateView(ctx, group)
        return holder.getRootView()
    }

    private fun buildFilterList(editor: FilterSet): FilterBodyPresenter {
        val query = dataObject as EntityQuery
        val filters = query.getFilters().map { it.copy() }
        val viewModes = query.getSecondaryEntities().map(FilterViewMode::fromEntity)

        // Filters flagged IS_DELETE_FILTER count as unselected, so their module starts with no
        // prior selection.
        val selectedFilters = editor.filters.filterNot {
            it.getBooleanOr("IS_DELETE_FILTER")
        }

        //entity status filter ve type filter burada
        val eatables = viewModes.mapNotNull { mode ->
            val filter = filters.firstOrNull { it.matchesFilter(mode) } ?: return@mapNotNull null
            val selectedFilter = selectedFilters.firstOrNull { it.matchesFilter(mode) }
            parser.create(selectedFilter, filter, mode)
        }

        return FilterBodyPresenter(eatables, ::onFilterPrepared)
    }

    private fun EntityFilter.matchesFilter(mode: FilterViewMode): Boolean {
        if (mode.filterType != type) return false

        return when (type) {
            "filterEntityType" -> entityType.isNullOrBlank() || entityType == mode.entityType
            "relationship" -> matchesRelationship(mode)
            "filterStatusValues" -> true
            "current_time" -> true
            else -> false
        }
    }

    private fun EntityFilter.matchesRelationship(mode: FilterViewMode): Boolean {
        val modeEntityType = mode.entityType
        val modeRelType = mode.relType

        val entityType = getString("entityType")?.takeIf(String::isNotBlank)
        val relType = getString("relType")?.takeIf(String::isNotBlank)
        // Each key falls back to the other. A filter with only relType "x" matches a mode whose
        // entityType and relType are both "x". With neither key set, both values become empty
        // strings.
        val effectiveEntityType = entityType ?: relType.orEmpty()
        val effectiveRelType = relType ?: entityType.orEmpty()

        return modeEntityType == effectiveEntityType && modeRelType == effectiveRelType
    }

    private fun onFilterPrepared(filters: List<EntityFilter>) {
        filters.forEach { filter -> filterEditor.addOrReplace(filter) }
        filterEditor.publish()
        onBackPressed()
    }

    companion object FilterFactory {

        fun createFilterModel(
            filters: List<EntityFilter>,
            viewModes: List<EntityNode>
        )= EntityQuery().also {
            it.type = "filter"
            it.setFilters(filters.toMutableList())
            it.setSecondaryEntities(viewModes.toMutableList())
        }

    }
}

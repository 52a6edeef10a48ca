/*
 * Turns filled-in filter panel modules back into EntityFilter objects. toFilters maps each module
 * by its concrete type and drops any type it does not handle. Option-based modules are routed to a
 * status, type or relationship filter by the parameter type parsed from their first option's key.
 * The range bar becomes a CurrentTimeFilter. A filter left with an empty selection, or with its
 * range at full width, is marked IS_DELETE_FILTER, which FilterListPresenter treats as unselected.
 */
package biz.i20.campuzcore.filter

import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.OptionModule
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.button.BlockModule
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable.CheckboxModule
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkedtext.CheckedTextItemListener
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox.CheckBoxItemListener
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.nested.NestedModel
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar.RangeBarItemListener
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.rangebar.RangeBarModel
import biz.i20.data.database.filter.CurrentTimeFilter
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.filter.EntityTypeFilter
import biz.i20.data.database.filter.RelationshipFilter
import biz.i20.data.database.filter.StatusValueFilter

object FilterMapper {

    fun toFilters(subModules: List<FilterModule>): List<EntityFilter> {
        return subModules.mapNotNull(::toFilter)
    }

    private fun toFilter(
        eatable: FilterModule
    ): EntityFilter? = when(eatable) {
        is CheckboxModule -> {
            buildEntityFilter(eatable.model, eatable.viewMode)
        }
        is CheckedTextItemListener -> {
            buildEntityFilter(eatable.model, eatable.viewMode)
        }
        is BlockModule -> {
            buildEntityFilter(eatable.model, eatable.viewMode)
        }
        is RangeBarItemListener -> {
            buildTimeRangeFilter(eatable.model)
        }
        is CheckBoxItemListener -> {
            buildOptionsFilter(eatable.model, eatable.viewMode)
        }
        else -> null
    }


    private fun buildTimeRangeFilter(model: RangeBarModel):EntityFilter {

        val startTime = model.startTime
        val leftPinValue = model.leftPinValue
        val endTime = model.endTime
        val rightPinValue = model.rightPinValue

        // Deletion is flagged only when both pins sit at the range ends, for example start 0, left
        // pin 0, end 24, right pin 24. Moving either pin keeps the filter.
        val isDelete = startTime == leftPinValue && endTime == rightPinValue

        return CurrentTimeFilter().also {
            it.putValue("startTime", startTime)
            it.putValue("endTime", endTime)
            it.putValue("left_pin_value", leftPinValue)
            it.putValue("right_pin_value", rightPinValue)
            it.putValue("IS_DELETE_FILTER", isDelete)
        }

    }

    private fun buildEntityFilter(
        model: OptionModule<*>,
        viewMode: FilterViewMode
    ): EntityFilter {

        // Only the first option decides the filter kind, so a module is mapped by its first
        // option's parameter type alone. With no options, paramType is null and a relationship
        // filter is built.
        val firstOption = model.options.firstOrNull()
        val paramType = firstOption?.option?.key?.let {
            SubModuleFactory.parseOptionId(it).second
        }
        val selectedValues = model.values

        if(paramType == "ENTITY_STATUS_PARAM_HOLDER") {
            return buildStatusFilter(selectedValues)
        }

        if(paramType == "ENTITY_TYPE_HOLDER") {

            return buildTypeFilter(selectedValues)
        }

        return buildRelationshipFilter(selectedValues, viewMode)

    }

    private fun buildStatusFilter(selectedValues: List<String>): EntityFilter {

        // An empty selection yields a bare StatusValueFilter flagged for deletion, with no entity
        // ids set.
        if(selectedValues.isEmpty()) {
            return StatusValueFilter().also {
                it.putValue("IS_DELETE_FILTER", true)
            }
        }

        // Duplicates are removed on the whole parsed pairs, and then the first part of each pair
        // becomes an entity id.
        val selectedIds = selectedValues.map { SubModuleFactory.parseOptionId(it) }.distinct()
            .map { it.first }

        return StatusValueFilter().also {
            it.setEntityIds(selectedIds.toList())
        }
    }

    private fun buildOptionsFilter(
        model: NestedModel,
        viewMode: FilterViewMode
    ): EntityFilter {

        // This mirrors buildEntityFilter, but nested models only choose between status and
        // relationship; there is no entity-type branch.
        val firstOption = model.nodes.firstOrNull()

        val paramType = firstOption?.info?.key?.let {
            SubModuleFactory.parseOptionId(it).second
        }
        val selectedValues = model.values

        if(paramType == "ENTITY_STATUS_PARAM_HOLDER") {
            return buildStatusFilter(selectedValues)
        }

        return buildRelationshipFilter(selectedValues, viewMode)

    }

    private fun buildRelationshipFilter(
        selectedValues: List<String>,
        viewMode: FilterViewMode
    ): RelationshipFilter {
        // Each selected value is parsed and only its id part is kept. No duplicates are removed
        // here, unlike in buildStatusFilter.
        val selectedIds = selectedValues
            .asSequence()
            .map {SubModuleFactory.parseOptionId(it)}
            .map { it.first }
            .toList()

        return RelationshipFilter().also {
            // entityType and relType come from the view mode, which is what matchesRelationship in
            // FilterListPresenter compares against when the panel is next built.
            it.putValue("entityType", viewMode.entityType)
            it.putValue("relType", viewMode.relType)
            it.setEntityIds(selectedIds.toList())
            it.putValue("IS_DELETE_FILTER", selectedIds.isEmpty())
        }
    }

    private fun buildTypeFilter(selectedValues: List<String>): EntityFilter {

        // Unlike the other builders, this one appends ids to the filter's entityIds list instead
        // of setting them.
        return EntityTypeFilter().also { filter ->
            val selectedTypes = selectedValues.map {
                SubModuleFactory.parseOptionId(it)
            }

            filter.entityIds.addAll(selectedTypes.map { it.first })
            filter.putValue("IS_DELETE_FILTER", selectedTypes.isEmpty())
        }

    }

}

/*
 * Builds a filter button that opens a status-filter screen for broadcasts. Each tap first saves
 * one EntityNode per BroadcastStatus constant as a selectable option. It then builds a
 * StatusValueFilter and a tab description that share one entity type, and opens the resulting
 * filter model in the given component. Option ids and the filter's entity ids both come from each
 * status machine name's hashCode, which ties the saved options to the filter.
 */
package biz.i20.campuzcore.broadcast.list

import android.content.Context
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.broadcast.item.BroadcastItemVm
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.app.ui.screen.filter.types.FilterViewModeType
import biz.i20.campuzcore.filter.FilterListPresenter
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.StatusValueFilter
import biz.i20.data.database.`object`.wrapper.Broadcast

class StatusFilterAction(val context : Context) {

    companion object {
        /**
         * Holds every enum constant in declaration order, so the options keep that order and a
         * newly added status gets an option without further changes.
         */
        private val statuses = Broadcast.BroadcastStatus.values().toList()
    }

    fun createFilterItem(component: BaseComponent) : ActionItem {
        return ActionItem.create(DrawableRes.ic_filter_settings) {
            showFilter(component)
        }
    }

    private fun showFilter(component: BaseComponent) {
        val statusParams = statuses.map {
            createStatusParam(it)
        }
        // Runs on every open, saving the same ids again each time, and finishes before the filter
        // model is built and shown.
        statusParams.forEach{
            it.createQuery().save(it)
        }

        val filter = StatusValueFilter().apply {
            // Must match the type set on each saved option and on the tab node; otherwise the
            // filter and tab refer to different records.
            putValue("entityType","ENTITY_STATUS_PARAM_HOLDER")
            setEntityIds(statuses.map { it.machineName.hashCode() })
        }

        val tabNode = EntityNode().apply{
            putValue("name", context.getString(StringRes.translation_status))
            putValue("filterType","filterStatusValues")
            putValue("viewMode", FilterViewModeType.CHECKBOXES.name)
            putValue("entityType","ENTITY_STATUS_PARAM_HOLDER")
        }

        val query = FilterListPresenter.createFilterModel(listOf(filter), listOf(tabNode))

        ActionFactory.openContent(
            query
        ).showInComponent(component)
    }

    private fun createStatusParam(status: Broadcast.BroadcastStatus) : EntityNode {
        val className = status.machineName
        // The id is derived from the status machine name so the filter can match it
        val entityId = className.hashCode()
        return EntityNode().apply {
            // Both ids get the same hash, so whichever one the filter matches against points at
            // this option.
            this.id = entityId
            this.generatedId = entityId
            type = "ENTITY_STATUS_PARAM_HOLDER"

            // This is null for a constant outside the four that createStatusLabel names.
            putValue("name",
                BroadcastItemVm.createStatusLabel(status,context))
            putValue("broadcastStatus",className)
        }
    }

}

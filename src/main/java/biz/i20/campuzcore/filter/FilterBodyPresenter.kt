/*
 * Binds filter modules to a FilterViewHolder and wires its clear and apply callbacks when the view
 * attaches. Apply converts the modules with FilterMapper and passes the filters to
 * onFiltersPrepared. Clear calls clear() on each module.
 */
package biz.i20.campuzcore.filter

import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.filter.EntityFilter

class FilterBodyPresenter(
    private val subModules: List<FilterModule>,
    private val onFiltersPrepared: (List<EntityFilter>) -> Unit
): EventAdapter<FilterViewHolder>(FilterViewHolder.Factory) {

    override fun onViewAttached(v: FilterViewHolder) {
        super.onViewAttached(v)
        v.onClear = ::onClearClick
        v.onApply = ::onApplyClick
        v.setSubModules(subModules)
    }

    private fun onApplyClick() {
        onFiltersPrepared(FilterMapper.toFilters(subModules))
    }

    private fun onClearClick() {
        subModules.forEach { it.clear() }
    }

}

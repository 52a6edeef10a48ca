/*
 * Follows the same flow as the other option filters. An OptionModule owns the checked states, and
 * refresh rebuilds every ClickableItem from it after construction, taps and clear.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable

import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.OptionModule
import biz.i20.campuzcore.filter.FilterOptionSelection
import biz.i20.campuzcore.filter.FilterViewMode
import biz.i20.campuzcore.filter.module.checkbox.CheckboxItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * A filter shown as a list of checkable rows; a tap on a row toggles it.
 */
class CheckboxModule(
    viewMode: FilterViewMode,
    title: String,
    selectables: List<FilterOptionSelection<CheckboxItem>>,
) : FilterModule(viewMode, title) {

    val model = OptionModule(selectables)

    private val adapter = ItemAdapter<ClickableItem>()

    init {
        refresh()
    }

    override fun adapterProvider() = AdapterProvider { adapter }

    /**
     * The row's key is the option key, so the model toggles exactly that option before the list is
     * rebuilt.
     */
    fun onClick(item: ClickableItem) {
        model.toggle(item.key)
        refresh()
    }

    override fun clear() {
        model.clear()
        refresh()
    }

    private fun refresh() {
        adapter.set(model.options.map { ClickableItem(it) })
    }
}

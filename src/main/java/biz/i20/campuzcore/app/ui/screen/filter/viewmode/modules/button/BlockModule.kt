/*
 * Keeps the option selections in an OptionModule and mirrors them into a FastAdapter adapter of
 * button items. Every change, whether a click or clear, goes to the model first and then through
 * refresh, which rebuilds all items from the model's options. The adapter is therefore never the
 * source of truth.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.button

import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.OptionModule
import biz.i20.campuzcore.filter.FilterOptionSelection
import biz.i20.campuzcore.filter.FilterViewMode
import biz.i20.campuzcore.filter.module.block.BlockItem
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonItem
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonVm
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * A filter shown as a set of buttons; a tap toggles the option, and a chosen option's button is
 * shown selected.
 */
class BlockModule(
    viewMode: FilterViewMode,
    title: String,
    selectables: List<FilterOptionSelection<BlockItem>>,
) : FilterModule(viewMode, title) {

    val model = OptionModule(selectables)

    private val adapter = ItemAdapter<ButtonItem>()

    /**
     * Fills the adapter once so the buttons exist before any change.
     */
    init {
        refresh()
    }

    override fun adapterProvider() = AdapterProvider { adapter }

    fun onClick(item: ButtonItem) {
        // Toggled by the button model's id, which refresh sets from the option key.
        model.toggle(item.model.id)
        refresh()
    }

    override fun clear() {
        model.clear()
        refresh()
    }

    private fun refresh() {
        adapter.set(model.options.map { selection ->
            ButtonItem(ButtonVm(selection.option.key, selection.option.title)).also {
                it.isSelected = selection.isChecked
            }
        })
    }
}

/*
 * Holds selection and expansion state in a NestedModel and rebuilds the adapter from the model's
 * visible nodes after construction, after each click and after clear.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox

import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.nested.NestedModel
import biz.i20.campuzcore.filter.FilterViewMode
import biz.i20.campuzcore.filter.module.nested.NestedNode
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * A filter shown as a tree of checkboxes: the checkbox chooses a node, the arrow shows or hides
 * its children.
 */
class CheckBoxItemListener(
    viewMode: FilterViewMode,
    title: String,
    selectables: List<NestedNode>,
) : FilterModule(viewMode, title) {

    val model = NestedModel(selectables)

    private val adapter = ItemAdapter<CheckBoxItem>()

    init {
        refresh()
    }

    override fun adapterProvider() = AdapterProvider { adapter }

    /**
     * Both click handlers address the node by its key and then rebuild every row, so checked
     * states and arrows match the model.
     */
    fun onCheckBoxClick(item: CheckBoxItem) {
        model.toggleSelected(item.key)
        refresh()
    }

    fun onImageClick(item: CheckBoxItem) {
        model.toggleExpanded(item.key)
        refresh()
    }

    override fun clear() {
        model.clear()
        refresh()
    }

    private fun refresh() {
        // Each item captures isExpanded when it is built, which is why every change rebuilds the
        // items instead of rebinding old ones.
        adapter.set(model.visibleNodes().map { CheckBoxItem(it, model.isExpanded(it)) })
    }
}

/*
 * Keeps at most one entity selected through toggle, and after every toggle emits the selection on
 * selectionChanges.
 */
package biz.i20.campuzcore.contest.selection

import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.select.SelectExtension

class SingleSelectPicker(picker: PickerComponent) : BaseSelectPicker(picker) {
    override fun setupExtension(selectExtension: SelectExtension<BindableItem<*, *>>) {
        super.setupExtension(selectExtension)
        selectExtension.multiSelect = false
    }

    /**
     * Example: with [A] selected, toggling B clears the list and leaves [B]. Toggling B again
     * leaves nothing selected, and that empty list is still emitted.
     */
    override fun toggle(entity: EntityNode) {
        when (selected.contains(entity)) {
            true -> selected.remove(entity)
            else -> {
                // Clearing first keeps the single-selection rule even if the list was filled
                // elsewhere with more than one entity.
                selected.clear()
                selected.add(entity)
            }
        }

        selectionChanges.onNext(selected)
    }


}

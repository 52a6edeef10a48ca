/*
 * Lets any number of entities be selected: toggle adds or removes one entity and then emits the
 * whole selection on selectionChanges.
 */
package biz.i20.campuzcore.contest.selection

import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.select.SelectExtension

class MultiSelectPicker(picker: PickerComponent) : BaseSelectPicker(picker) {
    override fun setupExtension(selectExtension: SelectExtension<BindableItem<*, *>>) {
        super.setupExtension(selectExtension)
        // Set after super so that the base listener and isSelectable are already in place.
        selectExtension.multiSelect = true
    }

    override fun toggle(entity: EntityNode) {
        // Example: with [A] selected, toggling B gives [A, B], and then toggling A gives [B].
        when (selected.contains(entity)) {
            true -> selected.remove(entity)
            else -> selected.add(entity)
        }

        selectionChanges.onNext(selected)
    }
}

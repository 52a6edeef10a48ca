/*
 * Shares a selection list between an adapter's SelectExtension and a PickerComponent's entity
 * list. Taps update selected through the listener, subclasses change it through toggle and emit on
 * selectionChanges, and publishSelection sends it as the result. markSelected restores the checked
 * state on newly built items.
 */
package biz.i20.campuzcore.contest.selection

import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.select.SelectExtension
import com.mikepenz.fastadapter.ISelectionListener

abstract class BaseSelectPicker(picker: PickerComponent) {

    private val selectionSubject = picker.entityList.resultSubject
    val selected = picker.entityList.selectedEntities
    val selectionChanges = picker.entityList.changesSubject

    open fun setupExtension(selectExtension: SelectExtension<BindableItem<*, *>>) {
        selectExtension.isSelectable = true
        selectExtension.selectionListener = object : ISelectionListener<BindableItem<*, *>> {
            override fun onSelectionChanged(item: BindableItem<*, *>, selected: Boolean) {
                // Only a ClickItem carries an entity; selection changes on other items are
                // ignored. The contains check stops a repeated select event from adding a
                // duplicate, and changes made here emit nothing on selectionChanges.
                if (item is ClickItem) {
                    val trigger = item.presenter.entity

                    when (selected) {
                        true -> if (!this@BaseSelectPicker.selected.contains(trigger)) this@BaseSelectPicker.selected.add(
                            trigger
                        )
                        else -> this@BaseSelectPicker.selected.remove(trigger)
                    }
                }
            }
        }
    }

    abstract fun toggle(entity: EntityNode)

    fun publishSelection() {
        // Emits the selected list object itself, not a snapshot of it.
        selectionSubject.onNext(selected)
    }

    /**
     * Matches by id, whereas the listener and toggle use contains and remove, which rely on
     * equality.
     */
    fun markSelected(data: List<ClickItem>) {
        data.forEach {
            val trigger = it.presenter.entity

            // an item counts as selected when an entity with the same id is selected
            it.isSelected = (
                this@BaseSelectPicker.selected.find { e: EntityNode ->
                    e.id == trigger.id
                } != null
            )
        }
    }
}

/*
 * Turns search results into selectable group item view models and keeps the chosen ids in a set
 * that the caller owns.
 */
package biz.i20.campuzcore.group.selection

import biz.i20.campuzcore.feature.picker.grouppicker.item.GroupSelectionItemVm
import biz.i20.campuzcore.search.SearchEngine
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.Group

import io.reactivex.Observable

class GroupSelectionVm(
        val selectedIds: MutableSet<Int>,
        val searcher: SearchEngine<Unit, List<EntityNode>>,
        private val isMutable: Boolean = true
) {

    fun observeItems(): Observable<List<GroupSelectionItemVm>> {
        // Each item's checked state is read from selectedIds when a result is mapped, so later
        // changes show only on the next emission.
        return searcher.observeResults().map { filteredUsers ->
            filteredUsers.map { GroupSelectionItemVm(Group(it), selectedIds.contains(it.id), isMutable) }
        }
    }

    /**
     * Changes the caller's own set; adding an id that is already present or removing a missing one
     * changes nothing.
     */
    fun setSelected(id: Int, selected: Boolean) {
        if (selected) {
            selectedIds.add(id)
        } else {
            selectedIds.remove(id)
        }
    }

}

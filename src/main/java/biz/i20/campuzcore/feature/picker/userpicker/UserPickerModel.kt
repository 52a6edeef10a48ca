/*
 * Turns search results into selection rows for the user picker and tracks which user ids are
 * selected. searchResultUpdates passes each emitted list through mapSearchResults, which reads
 * selectedIds at mapping time. setSelected changes that same set, which the constructor's caller
 * also holds, so a change shows up on the next emission.
 */
package biz.i20.campuzcore.feature.picker.userpicker

import biz.i20.campuzcore.user.selection.UserSelectionItemVm as SelectionItemVm
import biz.i20.campuzcore.search.SearchEngine
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.education.UserProfile
import io.reactivex.Observable

class UserPickerModel(
    val selectedIds: MutableSet<Int>,
    val searcher: SearchEngine<Unit, List<EntityObject>>,
    private val editable: Boolean
) {

    private fun mapSearchResults(list: List<EntityObject>): List<SelectionItemVm> {
        // Editable mode shows every result and marks those already selected.
        if (editable) {
            return list.map {
                SelectionItemVm(
                    UserProfile(it),
                    selectedIds.contains(it.id),
                    editable
                )
            }
        } else {
            // Read-only mode shows only selected users, each marked selected; results with ids [1,
            // 2, 3] and selectedIds {2} give one row, for id 2.
            return list
                .filter { selectedIds.contains(it.id) }
                .map {
                    SelectionItemVm(
                        UserProfile(it),
                        true,
                        editable
                    )
                }
        }
    }

    fun searchResultUpdates(): Observable<List<SelectionItemVm>> {
        return searcher.observeResults()
            .map { mapSearchResults(it) }
    }

    fun setSelected(id: Int, selected: Boolean) {
        // Adding an id that is already present, or removing one that is absent, leaves the set
        // unchanged.
        if (selected) {
            selectedIds.add(id)
        } else {
            selectedIds.remove(id)
        }
    }
}

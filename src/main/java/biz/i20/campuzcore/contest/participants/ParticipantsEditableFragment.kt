/*
 * Lets the user change an entity's participants by ticking list rows and saving the difference.
 * createModelFlow loads participants from ParticipantsZipSource and resets the shared selection
 * set to the current ids. Each row tap toggles an id in that set and regroups the list, and
 * setItems copies the set onto the rows' checked state. The save button compares the set with the
 * loaded ids, sends only the added and removed ids through editSchedule, and then goes back.
 */
package biz.i20.campuzcore.contest.participants

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingComponent
import biz.i20.campuzcore.core.items.BaseItem
import biz.i20.campuzcore.search.ui.SearchBarComponent
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import com.google.android.material.button.MaterialButton
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.select.getSelectExtension
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ParticipantsEditableFragment(obj: EntityQuery, parent: BaseComponent?): EntityListComponent(obj, parent), MeetingComponent {

    private val entity = dataObject.rootNode()
    /**
     * This is shared state: the list flow uses it as its grouper, and its selectedEntityIds set is
     * what gets saved.
     */
    private val selection = ParticipantSectionBuilder()
    /**
     * It holds participantIds, the baseline the save diff is computed against.
     */
    private val participantsSource = ParticipantsZipSource(entity)

    private val search = SearchBarComponent(EntityQuery().apply { type = "searchBar" }, this)

    private fun saveChanges(){
        ZalveroViewUtil.showProgressBarAboveWholeScreen()

        val oldIds = participantsSource.participantIds
        val newIds = selection.selectedEntityIds
        // Example: loaded {1, 2, 3} and selected {2, 3, 4} give removed {1} and added {4}.
        val removed = oldIds - newIds
        val added = newIds - oldIds

        // Nothing changed, so no request is made, but the progress bar shown above must still be
        // hidden here.
        if (removed.isEmpty() && added.isEmpty()) {
            ZalveroViewUtil.hideProgressBarAboveWholeScreen()
            onBackPressed()
            return
        }

        // Results are observed on the main thread so onSaved can navigate. doFinally hides the
        // progress bar after success or error, and errors go to error without leaving the screen.
        ZalveroApiManager.current().editSchedule(entity.id, added, removed)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {ZalveroViewUtil.hideProgressBarAboveWholeScreen()}
                .subscribe({onSaved()}, ::error).track()
    }

    private fun onSaved() {
        onBackPressed()
    }

    /**
     * Selection is handled as a side effect: every tap toggles the row's entity, and the method
     * always reports the row as selectable.
     */
    override fun isSelectable(listItem: ListItem): Boolean {
        toggleParticipant(listItem.entity)
        return true
    }

    override fun createModelFlow(): CollectionModel {
        val generator = object : EntityGenerator {
            override fun generate(params: Unit): Observable<List<EntityNode>> {
                // Each emitted page resets the selection to the loaded participants, so any
                // toggles made before a reload are lost.
                return participantsSource.loadPage(Unit).doOnNext {
                    selection.selectedEntityIds.clear()
                    selection.selectedEntityIds.addAll(participantsSource.participantIds)
                }
            }
        }

        return CollectionDataModel.FACTORY.createDefault(this, generator = generator)
    }

    fun toggleParticipant(entity: EntityNode) {
        val id = entity.id
        if (selection.selectedEntityIds.contains(id)) {
            selection.selectedEntityIds.remove(id)
        }
        else {
            selection.selectedEntityIds.add(id)
        }
        // Regrouping makes the sections and checked states reflect the new selection.
        listFlow.refreshGrouper()
    }

    override fun createView(ctx: Context, viewGroup: ViewGroup?): View {
        val listView = super.createView(ctx, viewGroup)
        // The base list view is placed inside a layout that also holds the search bar and the
        // themed save button.
        val view = LayoutInflater.from(ctx).inflate(LayoutIds.component_list_participants_editable, viewGroup, false)
        view.findViewById<FrameLayout>(ViewIds.search_container).addView(search.inflateView(ctx, view.findViewById(ViewIds.search_container)))
        view.findViewById<FrameLayout>(ViewIds.list_container).addView(listView)
        ColorHelper.applyTheme(view.findViewById<MaterialButton>(ViewIds.save_btn))
        return view
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        v.findViewById<MaterialButton>(ViewIds.save_btn).setOnClickListener {
            saveChanges()
        }
    }

    override fun createListFlow(): SectionedListComponent {
        return object: SectionedListComponent(this@ParticipantsEditableFragment, selection, this@ParticipantsEditableFragment::mapEntitiesToComponents, this@ParticipantsEditableFragment::computeItemDecorations) {

            override fun setItems(items: List<ClickItem>) {
                for (item in items) {
                    // Row ids are converted with toInt so they can be matched against the ids
                    // stored in the selection set.
                    item.isSelected = selection.selectedEntityIds.contains(item.id.toInt())
                }
                super.setItems(items)
            }

            override fun subscribeToCollection(vh: ListViewHolder, modelFlow: CollectionModel) {
                super.subscribeToCollection(vh, modelFlow)
                val selectExtension = adapter.getSelectExtension()
                // Selection is enabled on the adapter. The listener does nothing because the
                // selection state lives in selectedEntityIds.
                selectExtension.isSelectable = true
                selectExtension.selectionListener = object : ISelectionListener<BaseItem<*, *>> {
                    override fun onSelectionChanged(item: BaseItem<*, *>, selected: Boolean) {
                        // no-op
                    }
                }
            }
        }
    }

    companion object {
        fun createParams(entity: EntityNode): EntityQuery {
            return EntityQuery(entity).apply {
                // Unlike ParticipantListFragment's query, this one carries no seed entities; the
                // participants come from ParticipantsZipSource.
                type = "PARTICIPANTS_LIST_EDITABLE"
                this.entity = entity
            }
        }
    }
}

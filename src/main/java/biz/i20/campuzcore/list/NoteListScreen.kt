/*
 * A note list screen that groups its query with a note grouper and adds a sorter ordering notes by
 * edit date, newest first. When the settings flag isNoteModeEnabled2 is on, rows come from
 * ListItemFactory and the top bar gets an icon that passes a note action for a fresh EntityObject
 * to launchPick. A "notesIsUpdated" event is consumed here and becomes an emission on emptyOutput,
 * merged with the parent's empty stream, instead of reaching the parent's event handling.
 */
package biz.i20.campuzcore.list

import android.view.View
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.list.view.EntityListComponent as BaseEntityListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.component.factory2.ListItemFactory
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.sort.ChainedSorter
import biz.i20.data.database.sort.SortLink
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class NoteListScreen(obj: EntityQuery, parent: BaseComponent?) : BaseEntityListComponent(obj, parent) {
    /**
     * Emits once per "notesIsUpdated" event; outside code sees it only through emptyOutput, where
     * hide() keeps callers from pushing values into it.
     */
    private val noteAddSubject = PublishSubject.create<Unit>()

    init {
        // The grouping type is written onto the query object passed in, so the caller's query
        // itself carries this key from construction on.
        obj.putValue("typeOfGrouping", "NOTE_LIST_GROUPER")
    }

    /**
     * Example: two notes with PARAM_EDIT_DATE values 5 and 9 are ordered 9, then 5, because
     * ascending is false.
     */
    private fun buildNoteSortParams(): SortLink = ChainedSorter().apply {
        putValue("ascending", false)
        putValue("type", "key")
        putValue("key", "PARAM_EDIT_DATE")
    }

    private fun onNoteAddClick(){
        launchPick(ActionFactory.noteActionWithFlags(EntityObject(), false, true))
    }

    override fun createModelFlow(): CollectionModel {
        return CollectionDataModel.create(this).also {
            // Adds the descending edit-date sorter to the default model.
            it.addSorter(buildNoteSortParams())
        }
    }

    override val emptyOutput: Observable<Unit>
        get() = Observable.merge(listOf(super.emptyOutput, noteAddSubject.hide()))

    override fun onEvent(eventObject: Event) {
        // This event is consumed: the early return means the parent handler never sees it.
        if (eventObject.eventType == "notesIsUpdated") {
            noteAddSubject.onNext(Unit)
            return
        }
        return super.onEvent(eventObject)
    }

    override fun createComponent(itemObj: EntityQuery): ListItem {
        // The flag is read on every call, so a settings change affects only items created
        // afterwards.
        return if (SettingsManager.current().isNoteModeEnabled2) {
            ListItemFactory.create(itemObj, this)
        } else super.createComponent(itemObj)
    }
    override fun onBindView(v: View) {
        super.onBindView(v)
        if(SettingsManager.current().isNoteModeEnabled2){
            // Nothing is added when the top bar is null; with the flag on, each call to onBindView
            // calls addActionIcon again.
            cache3.topBar?.apply {
                addActionIcon(DrawableRes.note_menu, this@NoteListScreen::onNoteAddClick)
            }
        }
    }
}

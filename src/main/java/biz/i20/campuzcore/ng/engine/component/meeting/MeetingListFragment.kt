/*
 * Shows the meetings held by MeetingStore as an entity list. The list model's generator asks the
 * store to reload, then returns the store's meetings subject.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingStore
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable

/**
 * The "MEETING_LIST" component: the user's meetings, as the meeting store loads and keeps them, as a list.
 */
class MeetingListFragment(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {

    /**
     * Only the generator is custom; the rest of the collection model comes from createDefault.
     */
    override fun createModelFlow(): CollectionModel = CollectionDataModel.createDefault(this, generator = object : EntityGenerator {
        override fun generate(params: Unit): Observable<List<EntityNode>> {
            val store = MeetingStore.getInstance()
            // Each generate call starts a reload before it returns the subject. The list then
            // follows whatever the subject emits, including the reloaded meetings.
            store.reloadMeetings()
            return store.getMeetingsSubject()
        }
    })
}

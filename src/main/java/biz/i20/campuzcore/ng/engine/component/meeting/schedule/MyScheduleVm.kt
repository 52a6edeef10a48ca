/*
 * Lists the user's meetings, events and contests. The schedule from the repository is merged with
 * events related to the current user, deduplicated, grouped into sections and drawn with dark
 * dividers. The empty-state stream also listens to favorite-update triggers and reloads meetings
 * on each emission. The add button comes from ScheduleMenuBuilder.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.schedule

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.schedule.ScheduleRepository
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.EventSectionGrouper
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingStore
import biz.i20.campuzcore.ui.widget.DividerDecoration
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.ContentFilter
import biz.i20.data.database.filter.RelationshipFilter
import app.util.types.CollectionType
import app.util.types.ArrayCollectionType
import io.reactivex.Observable

internal class MyScheduleVm(
    obj: EntityQuery,
    parent: BaseComponent?
) : EntityListComponent(obj, parent) {

    private val meetingStore = MeetingStore.getInstance()

    override val emptyOutput: Observable<Unit>
        get() {
            // Each access builds a new stream. Because FavoriteEvents replays its last trigger,
            // every subscription emits at once and reloads meetings, and each later
            // triggerFavoriteUpdate reloads them again.
            return Observable.merge(
                listOfNotNull(
                    super.emptyOutput,
                    FavoriteEvents.onFavoriteUpdaterTrigger()
                )
            )
                .doOnNext {
                    meetingStore.reloadMeetings()
                }
        }

    override fun createModelFlow(): CollectionDataModel {
        return CollectionDataModel.createDefault(
            collectionComponent = this,
            generator = object : EntityGenerator {
                override fun getCollectionType(): CollectionType {
                    return ArrayCollectionType(
                        "meeting",
                        "event",
                        "contest"
                    )
                }

                override fun hasMore() = true

                override fun generate(params: Unit): Observable<List<EntityObject>> {
                    val relatedEventsFilter = buildEventRequest()

                    var source = ScheduleRepository.getInstance()
                        .getMySchedule()

                    if (relatedEventsFilter != null) {
                        // The related events are read once, when generate runs, not each time the
                        // schedule source emits.
                        val eventsRelatedWithMe = relatedEventsFilter.getFilteredEntities()
                        source = source.map { mySchedule ->

                            val iterable = mySchedule + eventsRelatedWithMe

                            // Distinct by type + id
                            val seen = HashSet<String>()
                            val list = ArrayList<EntityObject>()
                            for (item in iterable) {
                                // The key is type followed by id, so an event with id 12 gives
                                // event12. add returns false for a key already seen, and that item
                                // is dropped.
                                if (seen.add(item.type + item.id)) {
                                    list.add(item)
                                }
                            }

                            list
                        }
                    }

                    // The schedule result becomes an Observable, as the generator contract
                    // requires.
                    return source.toObservable()
                }
            }
        )
    }

    override fun createSyncFilters(): List<ActionItem> {
        // The parent's filters come first. The add action is null when the user may create neither
        // events nor meetings, and filterNotNull drops it.
        return (super.createSyncFilters() + ScheduleMenuBuilder(this).createFabAction()).filterNotNull()
    }

    override fun createItemDecorations(
        ctx: Context,
        entities: List<EntityObject>
    ): List<RecyclerView.ItemDecoration> {
        return listOf(
            DividerDecoration(ctx, 1).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        ctx, R.drawable.divider_dark
                    )!!
                )
            },
        )
    }

    override fun groupEntities(
        data: List<EntityObject>
    ): List<EntityGroup> {
        return EventSectionGrouper().group(data)
    }

    private fun buildEventRequest(): ContentFilter? {
        // The session's user id at call time limits the filter to events related to that user.
        val userId = UserManager.getInstance().getUserId()

        return ContentFilter.create(
            "event",
        ).apply {
            addSubFilter(
                RelationshipFilter.createWithIds("user", userId)
            )
        }
    }

    companion object
}

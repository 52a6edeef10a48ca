/*
 * Process-wide bus for favorite changes. One BehaviorSubject carries the entity whose favorite
 * status changed; the other carries bare refresh signals. Both are exposed through hide(), so
 * subscribers get the latest value and cannot emit.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.schedule

import biz.i20.data.database.entity.EntityNode as EntityObject
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

object FavoriteEvents {

    private val favoriteUpdaterTrigger: BehaviorSubject<Unit> = BehaviorSubject.create()
    private val onEventFavoriteStatusChanged: BehaviorSubject<EntityObject> = BehaviorSubject.create()

    /**
     * Seeds the trigger so every subscriber to onFavoriteUpdaterTrigger receives one signal at
     * once.
     */
    init {
        triggerFavoriteUpdate()
    }

    fun favoriteUpdated(event: EntityObject) {
        onEventFavoriteStatusChanged.onNext(event)
    }

    fun onFavoriteStatusChanged(): Observable<EntityObject> {
        return onEventFavoriteStatusChanged.hide()
    }

    fun onFavoriteUpdaterTrigger(): Observable<Unit> {
        return favoriteUpdaterTrigger.hide()
    }

    fun triggerFavoriteUpdate() {
        favoriteUpdaterTrigger.onNext(Unit)
    }
}

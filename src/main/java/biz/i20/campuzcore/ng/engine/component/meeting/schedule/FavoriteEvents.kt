package biz.i20.campuzcore.ng.engine.component.meeting.schedule

import biz.i20.data.database.entity.EntityNode as EntityObject
import f.c.n0.a
import f.c.r

object FavoriteEvents {

    private val favoriteUpdaterTrigger: a<Unit> = a.r1()
    private val onEventFavoriteStatusChanged: a<EntityObject> = a.r1()

    /**
     * Emits one update trigger when the object is first used.
     */
    init {
        triggerFavoriteUpdate()
    }

    /**
     * Pushes the changed event to subscribers of onFavoriteStatusChanged.
     */
    fun favoriteUpdated(event: EntityObject) {
        onEventFavoriteStatusChanged.d(event)
    }

    fun onFavoriteStatusChanged(): r<EntityObject> {
        return onEventFavoriteStatusChanged.h0()
    }

    fun onFavoriteUpdaterTrigger(): r<Unit> {
        return favoriteUpdaterTrigger.h0()
    }

    fun triggerFavoriteUpdate() {
        favoriteUpdaterTrigger.d(Unit)
    }
}

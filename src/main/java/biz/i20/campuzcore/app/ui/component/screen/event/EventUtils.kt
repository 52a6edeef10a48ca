package biz.i20.campuzcore.app.ui.component.screen.event

import biz.i20.data.database.`object`.wrapper.Meeting as Event

object EventUtils {
    /**
     * Server ids are positive; 0 or less marks an event that is not saved yet.
     */
    fun isPositive(id: Int) = id > 0

    /**
     * An event being edited is one the server already has.
     */
    fun isInEditMode(event: Event) = isPositive(event.id)
}

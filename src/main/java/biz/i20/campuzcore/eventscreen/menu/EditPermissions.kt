/*
 * Decides whether events may be created or edited, from the canCreateOrEditEvent feature flag or
 * the forceEditEnabled constant, and whether a given event list component allows it; it also adds
 * null-tolerant checks on Int and Meeting values.
 */
package biz.i20.campuzcore.eventscreen.menu

import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.`object`.wrapper.Meeting

object EditPermissions {
    private val forceEditEnabled = false

    fun canCreateOrEdit() : Boolean {
        return FeatureFlags.isEnabled("canCreateOrEditEvent") || forceEditEnabled
    }

    fun isEventListEditable(list: EntityListComponent): Boolean {
        return canCreateOrEdit() && list.componentObject.getBooleanOr("isEventList")
    }

    fun Meeting?.hasItems(): Boolean {
        return this?.id.isPositive()
    }

    fun Int?.isPositive(): Boolean {
        return this != null && this > 0
    }
}

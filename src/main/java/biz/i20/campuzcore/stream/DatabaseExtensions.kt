/*
 * Extension helpers that send an action to the dispatcher and read or change an entity's favorite
 * flag. They use the current user tag manager unless one is passed in. Changing the flag on an
 * event entity also tells the favorite events list.
 */
package biz.i20.campuzcore.stream

import android.app.Activity
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.action.ActionDispatcher
import biz.i20.campuzcore.ng.engine.component.meeting.schedule.FavoriteEvents
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode

fun Action?.showInActivity(activity: Activity) {
    ActionDispatcher.handleAction(activity, this)
}

fun Action?.showInComponent(c: BaseComponent) {
    // Passes the action to the dispatcher using the component's activity.
    showInActivity(c.activity)
}

fun EntityNode.isTagged(): Boolean {
    return isTaggedBy(UserTagManager.current())
}

fun EntityNode.isTaggedBy(tagManager: UserTagManager): Boolean {
    return tagManager.isFavorite(this)
}

fun EntityNode.setTagged(tagged: Boolean) {
    UserTagManager.current().setFavorite(this, tagged)

    // Only entities of type "event" trigger the favorite events update, and only after the tag
    // manager has stored the new value.
    if (isType("event")) {
        FavoriteEvents.favoriteUpdated(this)
    }
}

fun EntityNode.updateTagged(tagged: Boolean) {
    setTagged(tagged)
}

/*
 * Builds the user's local schedule from favorites: the favorite (type, id) pairs are grouped by
 * type, each type's items are loaded with one realm lookup, and every item is wrapped as an
 * EntityNode. hasConflict checks one event against that list.
 */
package biz.i20.campuzcore.schedule

import app.calendar.util.EventFilter
import app.access.EntityRepository
import app.realm.repository.EntityRepository as RealmEntityRepository
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.Item

object LocalSchedule {

    fun getLocalSchedule(): List<EntityNode> {
        // Example: pairs (event,1), (event,2), (meeting,5) become {event=[1,2], meeting=[5]}, so
        // two lookups run.
        val idMap = UserTagManager.getCurrent().getFavorites()
                .groupBy { it.first }
                .mapValues { entry -> entry.value.map { it.second } }
        return EntityRepository.executeInRealm { r ->
            val items = arrayListOf<Item>()
            for ((type, ids) in idMap) {
                val typeItems = RealmEntityRepository.findAllByTypeAndIds(r, type, ids)
                items.addAll(typeItems)
            }
            items.map { EntityNode(it) }
        }
    }

    /*
    * Checks if the local schedule has a conflicting event for a given event.
    * */
    fun hasConflict(event: EntityNode): Boolean {
        // The event's own id is excluded so that a favorited event does not conflict with itself.
        val mySchedule = getLocalSchedule().filter { it.id!= event.id }
        return mySchedule.isNotEmpty() && EventFilter.conflictsWithAny(event, mySchedule)
    }
}

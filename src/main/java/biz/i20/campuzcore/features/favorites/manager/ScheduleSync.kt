/*
 * Re-applies stored schedule entries when the user changes or a list of items arrives. Event ids
 * saved per type in SchedulePrefsSync become EntityNode values. Each node is unregistered and,
 * when syncing, registered again through a CompositeCalendarSync built for the top screen. The
 * user id, push flag, tag collector and controller are captured once at construction, so later
 * session changes do not reach an existing instance.
 */
package biz.i20.campuzcore.features.favorites.manager

import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.calendarsync.CompositeCalendarSync
import biz.i20.campuzcore.calendarsync.EventScheduleOps
import biz.i20.campuzcore.calendarsync.SchedulePrefsSync
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.Item

class ScheduleSync(
    private val appInstance: AppInstance
) {

    private val pushEnabled = FeatureFlags.isEnabled("showPushOnUserSession")
    private val userId = appInstance.userSession.userId
    private val tagCollector = SchedulePrefsSync(appInstance, userId)
    private val scheduleController: EventScheduleOps = CompositeCalendarSync.create(ScreenNavigator.topScreen(), appInstance, userId)

    companion object: InstanceCache<ScheduleSync>(::ScheduleSync)

    private fun clearEvents(userId: Int) {
        val entities = collectEntities(userId)
        val sync = CompositeCalendarSync.create(ScreenNavigator.topScreen(), appInstance, userId)
        entities.forEach {
            sync.isUnscheduled(it)
        }
    }

    private fun collectEntities(userId: Int): List<EntityNode> {
        // Each stored type expands to one node per id: type "event" with ids 5 and 7 gives two
        // event nodes, and no stored ids gives an empty list.
        return SchedulePrefsSync(appInstance, userId).allEventIds.flatMap { (type, ids) -> ids.map { EntityNode.create(it, type) } }
    }

    private fun syncEntities(userId: Int) {
        val entities = collectEntities(userId)
        val sync = CompositeCalendarSync.create(ScreenNavigator.topScreen(), appInstance, userId)
        entities.forEach {
            sync.isUnscheduled(it)
            sync.isScheduled(it)
        }
    }

    fun syncTwoUsers(previousUserId: Int, newUserId: Int) {
        clearEvents(previousUserId)
        syncEntities(newUserId)
    }

    fun syncUser(userId: Int) {
        clearEvents(userId)
        // After the given user's entries are unregistered, re-registration uses the ids stored
        // under user id 0.
        syncEntities(0)
    }

    fun syncEntityList(entities: List<Item>) = entities.map { EntityNode(it) }.processEntities()

    private fun List<EntityNode>.processEntities()  {
        this.forEach {
            // Scheduling through the tag collector needs both the push flag and a node matching
            // this instance's user id. The unregister-then-register pair below runs only for nodes
            // the tag collector already contains.
            if (pushEnabled && it.matches("user", userId)) tagCollector.scheduleEvent(it)
            if (tagCollector.containsEvent(it)) {
                scheduleController.isUnscheduled(it)
                scheduleController.isScheduled(it)
            }
        }
    }
}

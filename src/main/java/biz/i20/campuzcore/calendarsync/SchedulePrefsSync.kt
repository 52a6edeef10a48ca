/*
 * Records which events are registered for each account in a preferences file named after the
 * account id. Each key is an entity type, and its value is the list of registered entity ids.
 * Register and unregister also set the entity's tag through updateTagged, then report whether the
 * stored list actually changed. The schedule variants wrap the same synchronous result in a
 * Single, and the PreferenceStore methods pass straight through to the wrapper.
 */
package biz.i20.campuzcore.calendarsync

import app.prefs.PreferenceStore
import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.stream.updateTagged
import biz.i20.campuzcore.util.ZalveroUtils2 as ZalveroUtils
import biz.i20.data.database.entity.EntityNode as EntityObject
import io.reactivex.Single

class SchedulePrefsSync(private val appInstance: AppInstance, private val accountId: Int) :
        PreferenceStore, EventScheduleOps {
    private val prefs: PreferencesWrapper = PreferencesWrapper(
            ZalveroUtils
                    .getPreferences("PrefsScheduleController_$accountId", appInstance))

    private fun addToRegistered(e: EntityObject): Boolean {
        // The tag is set before the check, so it is updated even when the id was already listed
        // and false is returned.
        e.updateTagged(true)
        val eventId: Int = e.id
        val key: String = e.type
        val oldEventIds: List<Int> = getEventIds(key)
        // distinct() leaves the list unchanged when the event is already registered
        val newEventIds: List<Int> = (oldEventIds + eventId).distinct()
        // For example, [3, 5] plus 5 gives [3, 5] again, so nothing is written.
        if (oldEventIds == newEventIds) return false
        saveEventIds(key, newEventIds)
        return true
    }

    private fun removeFromRegistered(e: EntityObject): Boolean {
        e.updateTagged(false)
        val eventId: Int = e.id
        val key: String = e.type
        val oldEventIds: List<Int> = getEventIds(key)

        val newEventIds: MutableList<Int> = oldEventIds.toMutableList()
        // Removes every occurrence of the id. If the id was not in the list, the list stays equal,
        // nothing is saved and false is returned.
        newEventIds.removeAll { it == eventId  }

        if (oldEventIds != newEventIds) {
            saveEventIds(key, newEventIds)
            return true
        } else {
            return false
        }
    }

    private fun saveEventIds(key: String, list: List<Int>) {
        // Stored through putValue under the entity type key, replacing the previous list.
        putValue(key, list)
    }

    val registeredKeys: Set<String>
        get() = prefs.allKeys

    override fun registerEventSync(e: EntityObject): Boolean {
        return addToRegistered(e)
    }

    override fun scheduleEvent(e: EntityObject): Single<Boolean> {
        return Single.just(registerEventSync(e))
    }

    override fun unregisterEventSync(e: EntityObject): Boolean {
        return removeFromRegistered(e)
    }

    override fun unscheduleEvent(e: EntityObject): Single<Boolean> {
        return Single.just(unregisterEventSync(e))
    }

    override fun getBool(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBool(key, defaultValue)
    }

    fun getEventIds(key: String): List<Int> {
        return prefs.getIntList(key)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    override fun putValue(key: String, value: Any?) {
        prefs.putValue(key, value)
    }

    val allEventIds: Map<String, List<Int>>
        get() = registeredKeys.map { key: String -> { key to getEventIds(key) } }.map { obj: kotlin.Function0<Pair<String, List<Int>>> -> obj() }.toMap()

    fun containsEvent(e: EntityObject): Boolean {
        // Looks only under the entity's type key, so the same id stored under another type does
        // not count.
        return getEventIds(e.type).contains(e.id)
    }
}

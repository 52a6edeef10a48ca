/*
 * Keeps a long time value per entity in a preferences file. Each value is written under two keys,
 * one built from type and name and one from type and id. Reads prefer the name key and fall back
 * to the id key.
 */
package biz.i20.campuzcore.schedule.storage

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.EntityNode

/**
 *
 * Stores one long value per entity, under an id-based and a name-based key.
 */
class CalendarEventIdStorage(private val scheduleId: Int, private val appInstance: AppInstance): PreferencesWrapper(
        ZalveroUtils2.getPreferences("CalendarEventIdsStorage2", appInstance)
) {
    private fun generatedKey(entityNode: EntityNode): String {
        return "${entityNode.type}_generated_${entityNode.id}"
    }
    private fun eventKey(entityNode: EntityNode): String {
        // Entities of the same type and name share this key and overwrite each other's value.
        return "${entityNode.type}_${entityNode.getString("name")}"
    }

    fun removeEntry(entityNode: EntityNode) {
        remove(eventKey(entityNode))
        // Both keys are removed so that neither lookup in getEntryTime still finds the old time.
        remove(generatedKey(entityNode))
    }

    fun getEntryTime (entityNode: EntityNode): Long {
        // A name-key value of zero or less counts as absent. For example, name key 0 and id key
        // 1700 returns 1700.
        return (
         getLongWithDefault ( eventKey(entityNode))
                 .takeIf { it > 0L }
                ?: getLongWithDefault(generatedKey(entityNode))
        )
    }

    fun putEntryTime(entityNode: EntityNode, time: Long) {
        putValue(eventKey(entityNode), time)
        putValue(generatedKey(entityNode), time)
    }
}

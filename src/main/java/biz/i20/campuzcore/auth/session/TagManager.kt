/*
 * Per-app-instance preference store for tags on entities. Each value sits under the key
 * "type_id_tag"; for example, type Event, id 42 and tag read give the key Event_42_read. Setters
 * take Int ids and getters take Long ids, but both print the same decimal, so they address the
 * same key. Missing keys read as false or the given default for booleans, 0 for ints and null for
 * strings and sets. Instances come from InstanceCache by constructor.
 */
package biz.i20.campuzcore.auth.session

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.data.database.entity.EntityNode
import app.prefs.PreferencesWrapper

class TagManager(appInstance: AppInstance) : PreferencesWrapper(
    ZalveroUtils2.getPreferences("tag_manager", appInstance)
) {
    companion object : InstanceCache<TagManager>(::TagManager)

    private fun buildKey(clsName: String, id: Long, key: String): String {
        return "${clsName}_${id}_$key"
    }

    private fun buildTypeKey(clsName: String, key: String): String {
        return "${clsName}_$key"
    }

    fun isEntityTagged(entity: EntityNode, tagKey: String, defaultValue: Boolean): Boolean {
        // Reads the entity's type and id, so its tag shares a key with the type-and-id calls.
        return isTaggedWithDefault(entity.entityType, entity.id.toLong(), tagKey, defaultValue)
    }

    fun isTagged(entityType: String, id: Long, key: String): Boolean {
        return getBoolean(buildKey(entityType, id, key), false)
    }

    fun isTaggedWithDefault(
        entityType: String,
        id: Long,
        key: String,
        defaultValue: Boolean,
    ): Boolean {
        return getBoolean(buildKey(entityType, id, key), defaultValue)
    }

    fun getTagInt(entityType: String, id: Long, key: String): Int {
        return getInt(buildKey(entityType, id, key), 0)
    }

    fun getTagString(entityType: String, id: Long, key: String): String? {
        return getStringOrNull(buildKey(entityType, id, key))
    }

    fun getTagSet(entityType: String, id: Long, key: String): Set<String>? {
        return getStringSet(buildKey(entityType, id, key))
    }

    fun removeTag(entityType: String, id: Int, key: String) {
        remove(buildKey(entityType, id.toLong(), key))
    }

    fun setEntityTag(entity: EntityNode, tagKey: String, tagValue: Any) {
        setTag(entity.entityType, entity.id, tagKey, tagValue)
    }

    fun addTag(entityType: String, id: Int, key: String, value: Any) = setTag(entityType, id, key, value)

    fun setTag(entityType: String, id: Int, key: String, value: Any) {
        // The value type decides how putValue stores it, and the matching getter must be used to
        // read it back.
        putValue(buildKey(entityType, id.toLong(), key), value)
    }

    /**
     * Passes through to the parent unchanged; the first argument is used as the whole preference
     * key, not one built by buildKey.
     */
    override fun getString(entityType: String, defValue: String): String {
        return super.getString(entityType, defValue)
    }
}

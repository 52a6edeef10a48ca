/*
 * Keeps per-user bookmark and favorite flags as boolean preferences whose keys join entity type,
 * id and tag with underscores. The setters write a key, the is-checks read it back, and
 * getTaggedEntries recovers the pairs by parsing every stored key name. The EntityNode overloads
 * forward to the id and type versions.
 */
package biz.i20.campuzcore.auth.session

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2 as ZalveroUtils
import biz.i20.campuzcore.util.cache.InstanceIdCache
import biz.i20.data.database.entity.EntityNode

/**
 * There is one preferences file per userId, named "UserTagManager_<userId>". Factory caches an
 * instance per id.
 */
class UserTagManager(userId: Int, appInstance: AppInstance) : PreferencesWrapper(
    prefs = ZalveroUtils.getPreferences("UserTagManager_$userId",appInstance)
) {

    companion object Factory : InstanceIdCache<UserTagManager>(::UserTagManager) {}

    fun getTaggedEntries(tag: String): List<Pair<String, Int>> {
        // Keys are matched by substring, so any key containing the tag text is taken. For example,
        // "event_12_FAVORITE" splits into ["event","12","FAVORITE"] and yields ("event", 12).
        val list = prefs.all.keys.filter { it.contains(tag) }.map { pref ->
            val values = pref.split("_")
            val entityName = values.getOrNull(0)
            val entityId = values.getOrNull(1)?.toIntOrNull()
            // Blank names and non-numeric or zero ids are dropped. A type holding an underscore,
            // such as "live_event", splits so that "event" lands in the id slot; it fails to parse
            // and that entry is dropped.
            if (!entityName.isNullOrBlank() && entityId != null && entityId != 0) {
                entityName to entityId
            } else {
                null
            }
        }
        return list.filterNotNull()
    }

    fun getBookmarks() = getTaggedEntries("BOOKMARKED")
    fun getFavorites() = getTaggedEntries("FAVORITE")

    fun isBookmarked(id: Int, entityType: String): Boolean {
        return getBool(tagKey(entityType, id.toLong(), "BOOKMARKED"))
    }

    fun isBookmarked(e: EntityNode): Boolean {
        return isBookmarked(e.id, e.type)
    }

    fun isFavorite(id: Int, entityType: String): Boolean {
        return getBool(tagKey(entityType, id.toLong(), "FAVORITE"))
    }

    fun isFavorite(e: EntityNode): Boolean {
        return isFavorite(e.id, e.type)
    }

    fun setBookmarked(id: Int, entityType: String, bookmarked: Boolean) {
        // Clearing passes null rather than false. getTaggedEntries inspects only key names, not
        // values, so a key stored with false would still be listed.
        putValue(tagKey(entityType, id.toLong(), "BOOKMARKED"), if (bookmarked) true else null)
    }

    fun setBookmarked(e: EntityNode, isBookmarked: Boolean) {
        setBookmarked(e.id, e.type, isBookmarked)
    }

    fun setFavorite(id: Int, entityType: String, isFavorite: Boolean) {
        putValue(tagKey(entityType, id.toLong(), "FAVORITE"), if (isFavorite) true else null)
    }

    fun setFavorite(e: EntityNode, isFavorite: Boolean) {
        setFavorite(e.id, e.type, isFavorite)
    }

    private fun tagKey(entityType: String, id: Long, suffix: String): String {
        return "${entityType}_${id}_${suffix}"
    }
}

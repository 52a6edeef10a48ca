package biz.i20.campuzcore.parser

import com.google.gson.JsonObject
import io.realm.Realm

/**
 * Keeps the nested values under [keys] (lists and objects that buildParams leaves out) as params
 * holding their JSON text.
 */
class RelationshipResolver(private val realm: Realm, private val keys: List<String>) {

    fun resolve(entityJson: JsonObject): List<Pair<String, Any?>> =
        keys.mapNotNull { key ->
            entityJson.get(key)?.takeUnless { it.isJsonNull || it.isJsonPrimitive }?.let { key to it.toString() }
        }
}

package biz.i20.campuzcore.parser.registry

import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject

/**
 * Registry of every entity parsed during one import, by type and id. A later registration of the
 * same type and id replaces the earlier one.
 */
class EntityMap {

    private val types = LinkedHashMap<String, EntityMapIndex>()

    fun getIndex(type: String): EntityMapIndex = types.getOrPut(type) { EntityMapIndex() }

    fun indexFor(type: String): EntityMapIndex = getIndex(type)

    fun getEntity(type: String, id: Int): Item? = types[type]?.get(id)?.parsed

    fun hasType(type: String): Boolean = types.containsKey(type)

    fun register(type: String?, entity: Item, json: JsonObject) {
        getIndex(type.orEmpty())[json.getIdOrZero()] = EntityMapIndex.Entry(entity, json)
    }

    fun remove(type: String) {
        types.remove(type)
    }

    /**
     * Every registered entity, type by type in the order the types were first seen.
     */
    fun keys(): List<Item> = types.values.flatMap { index -> index.values.map { it.parsed } }

    /**
     * Every registered entity with the JSON it came from.
     */
    fun entries(): List<EntityMapIndex.Entry> = types.values.flatMap { it.values }
}

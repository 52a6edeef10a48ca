package biz.i20.campuzcore.parser

import app.calendar.util.RealmIdGenerator
import biz.i20.data.database.model.Item
import com.google.gson.JsonElement
import io.realm.Realm

/**
 * Keeps an entity's "access" list (which roles, users and groups may do which operation) as
 * related "access" records, each holding its access object's JSON under "operation", the form
 * RolePickerAccessModel.fromRecord reads back. A new list replaces the entity's earlier records.
 */
object AccessRecordWriter {

    fun applyAccess(realm: Realm, entity: Item, value: JsonElement) {
        val accesses = when {
            value.isJsonArray -> value.asJsonArray.filter { it.isJsonObject }
            value.isJsonObject -> listOf(value)
            else -> emptyList()
        }
        val records = accesses.map { access ->
            Item().apply {
                val key = RealmIdGenerator.nextId(realm, Item::class.java)
                assignSortOrder(key)
                id = key
                label = "access"
                assignParams(realm, "operation" to access.toString())
            }
        }
        entity.findRelationship("access", null)?.entities?.clear()
        JsonEntityImporter.linkRelations(realm, "access", entity, records)
    }
}

package biz.i20.campuzcore.data.parser

import biz.i20.campuzcore.parser.JsonEntityImporter
import biz.i20.campuzcore.parser.registry.EntityMap
import biz.i20.campuzcore.util.getTypeOrEmpty
import io.realm.Realm

/**
 * Links the entities of an import with each other once all of them are parsed. Each entity lists
 * its links under "relationships":
 * `[{"type": "term", "identifiers": [3, 4], "relType": "topic", "weight": 1}]`.
 */
class RelationCreator(private val realm: Realm, private val registry: EntityMap) {

    fun createRelations() {
        registry.entries().forEach { entry ->
            with(JsonEntityImporter) { entry.json.getObjectList(KEY_RELATIONSHIPS) }.forEach { relationship ->
                val type = relationship.getTypeOrEmpty()
                val ids = with(JsonEntityImporter) { relationship.getIntList("identifiers") }
                val related = JsonEntityImporter.findEntities(realm, registry, type, ids)
                if (related.isNotEmpty()) {
                    val relType = relationship.get("relType")?.takeUnless { it.isJsonNull }?.asString
                    val weight = with(JsonEntityImporter) { relationship.optInt("weight") }
                    JsonEntityImporter.linkRelations(realm, type, entry.parsed, related, relType, weight)
                }
            }
        }
    }

    companion object {
        const val KEY_RELATIONSHIPS = "relationships"
    }
}

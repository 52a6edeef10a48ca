/*
 * Turns a list of JSON entities of one type into realm Items in two passes. The first pass creates
 * or reuses each entity, fills it via EntityParser2 and applies the first relationship of each of
 * its choices. The second pass rebuilds the relations of entries that carry a "relationships" key,
 * so relationships can point to entities created earlier in the same list. Relationship targets
 * are looked up first in EntityParser2's registry and then in realm for ids still missing. When
 * syncAfterwards is set, every registry item is passed to ScheduleSync and written to realm
 * together with the collected actions.
 */
package biz.i20.campuzcore.instanceparse

import app.access.EntityRepository
import biz.i20.campuzcore.parser.ActionParser
import biz.i20.campuzcore.parser.EntityParser2
import biz.i20.campuzcore.parser.FunctionAccessParser
import biz.i20.campuzcore.parser.JsonEntityImporter
import biz.i20.campuzcore.parser.JsonEntityImporter.getIntList
import biz.i20.campuzcore.parser.JsonEntityImporter.getObjectList
import biz.i20.campuzcore.parser.JsonEntityImporter.getString
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.features.favorites.manager.ScheduleSync
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrNull
import biz.i20.campuzcore.util.getTypeOrEmpty
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject
import io.realm.Realm

/**
 * Parses a list of JSON entities of one type into realm items, including their choices and relationships
 */
class EntityParser(
        private val appInstance: AppInstance,
        realm: Realm,
        private val syncAfterwards: Boolean = true,
        private val actionParser: ActionParser = ActionParser(realm),
        private val entityParser: EntityParser2 = EntityParser2(appInstance, realm, actionParser)
    ): RealmHolder(realm) {

    private val scheduleSync = ScheduleSync.getFor(appInstance)

    /**
     * Selects JSON entities that carry a relationships key and serves as the filter for the second
     * pass in parseEntities.
     */
    private object RelationshipsPredicate : (JsonObject) -> Boolean {
        private val key = "relationships"
        override fun invoke(jsonEntity: JsonObject) =
                jsonEntity.has(key)
    }

    /**
     * Links item to the entities named by one relationship JSON (type, identifiers, weight,
     * relType); if none of the ids resolve, existing relationships of that type and relType are
     * removed instead, so an empty identifiers list clears them.
     */
    private fun applyRelationship(item: Item, json: JsonObject) {
        val type = json.getTypeOrEmpty()
        val identifiers = json.getIntList("identifiers")
        val tags: List<Int> = identifiers

        val importer = JsonEntityImporter
        val tagWeight = importer.optInt(json, "weight")
        val tagRealmList = findLinkedEntities(type, tags)
        val relType = json.getString("relType")

        if(tagRealmList.isNotEmpty())
            importer.linkRelations(realm, type, item, tagRealmList, relType, tagWeight)
        else
            item.removeRelationships(type, relType = relType)
    }

    /**
     * Applies the relationships of [json] to its entity
     */
    private fun parseRelations(json: JsonObject, defaultType: String) {
        // The lookup must resolve to the same type and id that createEntity used, or the non-null
        // assertion below throws.
        val id = json.getIdOrZero()
        val type = json.getTypeOrNull() ?: defaultType

        val item = entityParser.getEntity(type, id)!!
        item.removeNotes()

        val relationships = json.getObjectList("relationships")

        relationships.forEach {
            applyRelationship(item, it)
        }
    }

    /**
     * Applies the relationships of the json choices to the choices of [item]
     */
    private fun parseChoices(json: JsonObject, item: Item) {
        val choices = item.choices
        // Items without choices never read the JSON choices array.
        if(!choices.isEmpty()) {
            val importer = JsonEntityImporter

            val choicesArray = json.getAsJsonArray("choices")
            val choicesImport = importer.toObjectList(choicesArray)

            // Choices are paired by position, so the n-th realm choice takes the n-th JSON choice
            // and the JSON array needs at least as many entries as item.choices.
            val choiceToImportPairs = zipWithChoices(choices, choicesImport)

            // apply relationships to every choice
            choiceToImportPairs.forEach { (choice, import) ->
                // only the first relationship is applied
                val relationship = import.getObjectList("relationships").firstOrNull()
                if(relationship != null)
                    applyRelationship(choice, relationship)
            }

            choicesImport.map { it.getObjectList("relationships").firstOrNull() }
        }
    }

    /**
     * Ids not found in the first lookup are queried through EntityRepository, and both results are
     * concatenated; for example, identifiers [1, 2, 3] with only 2 found gives missingIds [1, 3].
     */
    private fun findLinkedEntities(type: String, identifiers: List<Int>): List<Item> {
        val entities = JsonEntityImporter.findEntities(realm, entityParser.entityRegistry, type, identifiers)
        val realmIds: List<Int> = entities.map { it.id }
        val missingIds = identifiers - realmIds
        val remoteEntities = EntityRepository.findAllByTypesAndIds(realm, listOf(type), missingIds)
        return entities + remoteEntities
    }


    private fun zipWithChoices(items: List<Item>, jsonItems: List<JsonObject>): List<Pair<Item, JsonObject>> =
          items.mapIndexed { index, item -> item to jsonItems[index] }

    /**
     * Ticket lists always keep the list type, while other lists prefer the JSON's own type; points
     * entries are keyed by txn_id rather than id, so txn_id 42 becomes entity id 42.
     */
    private fun createEntity(type: String, json: JsonObject): Item {
        val entityType = (
                if(type == "ticket") {
                    type
                } else json.getTypeOrNull() ?: type
            )
        val id = when (type) {
            "points" -> {
                json.get("txn_id").asInt
            }
            else -> json.getIdOrZero()
        }
        val entity = JsonEntityImporter.getOrCreateEntity(realm, entityType, id)
        return entityParser.fillEntity(entity, entityType, id, json)
    }

    /**
     * Registry items go to ScheduleSync before they are written; the actions collected by
     * actionParser are written afterwards.
     */
    private fun syncEntities() {
        val allEntities = entityParser.entityRegistry.keys()
        scheduleSync.syncEntityList(allEntities)
        realm.insertOrUpdate(allEntities)
        realm.insertOrUpdate(actionParser.collectActions())
    }


    /**
     * Access rules are applied to the raw JSON before any entity is created; the returned items
     * follow the input order.
     */
    fun parseEntities(entities: List<JsonObject>, type: String): List<Item> {
        // create new items
        FunctionAccessParser().applyToEntities(entities, type)
        val items = entities.map {
            val realmItem = createEntity(type, it)
            parseChoices(it, realmItem)
            realmItem
        }

        // parse relations
        entities.asSequence()
                .filter(RelationshipsPredicate)
                .forEach { parseRelations(it, type) }
        // With syncAfterwards false, the registry is neither synced nor inserted here.
        if(syncAfterwards)
            syncEntities()

        return items
    }
}

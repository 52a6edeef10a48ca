/*
 * Builds or reuses Realm Items from JSON through one shared path: parseEntity always starts a new
 * Item, findOrCreateEntity looks one up by type and id, updateEntity refills a given Item, and all
 * three end in fillEntity. fillEntity sends nested arrays back into saveEntities or
 * findOrCreateEntities, writes tags, attaches params and registers the Item in entityRegistry. The
 * batch methods run functionAccessParser before parsing and sync the results afterwards.
 * entityRegistry keeps growing across calls on one instance until removeType drops a type.
 */
package biz.i20.campuzcore.parser

import app.calendar.util.RealmIdGenerator
import app.util.CommonUtils
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.ng.model.server.response.instance.ContentItem
import biz.i20.campuzcore.instanceparse.EntityParser as PostParser
import biz.i20.campuzcore.parser.registry.EntityMap
import biz.i20.campuzcore.parser.registry.EntityMapIndex
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.features.favorites.manager.ScheduleSync
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrEmpty
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject
import io.realm.Realm

/**
 * Turns JSON entities into Realm Items, records each in entityRegistry and syncs every saved batch
 * with scheduleSync. Nested lists go back through saveEntities or findOrCreateEntities, so one
 * call can write many Items.
 */
class EntityParser2(
    private val appInstance: AppInstance,
    private val realm: Realm,
    private val actionParser: ActionParser,
) {

    /**
     * Keys given to relationshipResolver, whose results are added to each Item's params at the end
     * of fillEntity.
     */
    companion object {
        private val relationshipKeys = listOf(
            "socialLinks", "advancedRelationship", "points",
            "assistants", "phone_numbers", "userTopics",
            "flags", "documents", "cover",
            "companyAddresses", "companyEmails", "companyPhones",
            "companySiteUrls", "stand"
        )
    }

    private val functionAccessParser = FunctionAccessParser()

    private val scheduleSync = ScheduleSync.getFor(appInstance)
    private val relationshipResolver = RelationshipResolver(realm, relationshipKeys)

    private val tagWriter: TagManager = appInstance.tagManager

    /**
     * Registry of every parsed entity, by type.
     */
    val entityRegistry = EntityMap()

    /**
     * Drops duplicate ids before saving and returns the given type with the deduplicated JSON, not
     * the saved Items.
     */
    fun parseEntities(
        jsonEntities: List<JsonObject>,
        type: String
    ): Pair<String, List<JsonObject>> {
        val parsedType = type

        val parsedEntities = JsonEntityImporter.instance.distinctById(jsonEntities)
        CommonUtils.measureTime("entities parsing") {
            saveEntities(parsedEntities, parsedType)
        }

        return Pair(parsedType, parsedEntities)
    }

    fun getTypeDescriptor(type: String): EntityMapIndex = entityRegistry.getIndex(type)

    fun getEntity(type: String, index: Int) = entityRegistry.getEntity(type, index)

    fun hasType(type: String) = entityRegistry.hasType(type)

    /**
     * Each part gets an equal share of the remaining range, and after the part is saved the report
     * is index times share plus progress. With progress 20, total 100 and four parts the share is
     * 20 and the reports are 20, 40, 60 and 80. An empty list saves and reports nothing.
     */
    fun saveEntities(contentParts: List<ContentItem>, progress: Float, total: Float) {
        val progressPart = (total - progress) / contentParts.size
        contentParts.forEachIndexed { index, pair ->
            val entities = pair.data
            saveEntities(JsonEntityImporter.instance.distinctById(entities), pair.type)
            EntityParser.Progress.report(index * progressPart + progress)
        }
    }

    /**
     * Function access is applied to the raw JSON first. Items are then parsed, empty objects are
     * dropped by mapNotNull, and only the surviving Items are synced, so the result can be shorter
     * than the input.
     */
    fun saveEntities(entities: List<JsonObject>, type: String?): List<Item> {
        functionAccessParser.applyToEntities(entities, type)
        return entities.mapNotNull { parseEntity(type, it) }
            .also {
                scheduleSync.syncEntityList(it)
            }
    }

    /**
     * An empty JSON object yields null. Each call makes a new Item even if one with the same JSON
     * id exists. The generated id only feeds assignSortOrder, while the Item's id comes from the
     * JSON in fillEntity.
     */
    fun parseEntity(type: String?, entityJson: JsonObject): Item? {
        if (entityJson.size() == 0) return null
        val entity =
            Item().apply {
                val id  =  RealmIdGenerator.nextId(realm,Item::class.java)
                assignSortOrder(id)
            }

        return fillEntity(entity, type, entityJson.getIdOrZero(), entityJson)
    }

    fun findOrCreateEntity(type: String?, entityJson: JsonObject): Item {
        val entityId = entityJson.getIdOrZero()
        val entity =
            with(JsonEntityImporter.instance) {
                realm.getOrCreateEntity(type.orEmpty(), entityId)
            }

        return fillEntity(entity, type, entityId, entityJson)
    }

    /**
     * Every JSON object yields an Item, with no empty-object check as in saveEntities.
     */
    fun findOrCreateEntities(entities: List<JsonObject>, type: String?): List<Item> {
        functionAccessParser.applyToEntities(entities, type)
        return entities.map { findOrCreateEntity(type, it) }.also {
            scheduleSync.syncEntityList(it)
        }
    }

    /**
     * The label is the given type when it is not blank, otherwise the JSON "type" value if
     * present. With neither, the label stays as it was, which matters when refilling an existing
     * Item.
     */
    fun fillEntity(entity: Item, type: String?, entityId: Int, entityJson: JsonObject): Item {
        entity.id = entityId
        if (!type.isNullOrBlank()) {
            entity.label = type
        } else if (entityJson.has("type")) {
            entity.label = entityJson.getTypeOrEmpty()
        }

        // Only the keys listed below get special handling here; any other key is skipped by this
        // loop.
        entityJson.entrySet().forEach { (key, value) ->
            when (key) {
                "posts" -> {
                    val postList = JsonEntityImporter.instance.toObjectList(value.asJsonArray)
                    val postParser = PostParser(appInstance, realm, true, actionParser)
                    val parsedPosts = postParser.parseEntities(postList, "post")
                    entity.replacePosts(parsedPosts)
                }

                "access" -> {
                    EntityParser.helper.applyAccess(realm, entity, value)
                }

                "userEducation" -> {
                    // Nested lists are saved with a null type, so each child's label comes from
                    // its own type field.
                    entity.replaceEducation(
                        saveEntities(JsonEntityImporter.instance.toObjectList(value.asJsonArray), null)
                    )
                }

                "programId" -> {
                    entity.assignRank(value.asInt)
                }

                "choices" -> {
                    val choiceList = value.asJsonArray
                    val choices = JsonEntityImporter.instance.toObjectList(choiceList)
                    entity.replaceChoices(saveEntities(choices, null))

                }

                "assets" -> {
                    entity.replaceAssets(
                        saveEntities(
                            JsonEntityImporter.instance.toObjectList(value.asJsonArray),
                            null
                        )
                    )
                }

                "roles" -> {
                    entity.replaceRoles(JsonEntityImporter.instance.toIntList(value.asJsonArray))
                }

                "groups" -> {
                    entity.replaceGroups(JsonEntityImporter.instance.toIntList(value.asJsonArray))
                }

                "priceBlock" -> {
                    entity.replacePrices(
                        saveEntities(
                            JsonEntityImporter.instance.toObjectList(value.asJsonArray),
                            null
                        )
                    )
                }

                "hours" -> {
                    entity.replaceDates(
                        saveEntities(
                            JsonEntityImporter.instance.toObjectList(value.asJsonArray),
                            null
                        )
                    )
                }

                "opening_hours" -> {
                    entity.replaceVisits(
                        saveEntities(
                            JsonEntityImporter.instance.toObjectList(value.asJsonArray),
                            null
                        )
                    )
                }

                "participants" -> {
                    // Participants are looked up as user Items by id, so a user seen in several
                    // entities maps to one Item instead of a new one per occurrence.
                    entity.replaceParticipants(
                        findOrCreateEntities(
                            JsonEntityImporter.instance.toObjectList(value.asJsonArray),
                            "user"
                        )
                    )
                }

                "action" -> {
                    actionParser.parse(value)?.let {
                        entity.assignOwner(it)
                    }
                }
            }
        }

        // Tags are only written for a positive id. A present tags array replaces the stored set,
        // with duplicates collapsed by toSet, and an absent one removes it.
        if (entityId > 0) {
            if (entityJson.has("tags")) {
                val tags = JsonEntityImporter.instance.toStringList(entityJson.getAsJsonArray("tags"))
                tagWriter.setTag(entity.type, entityId, "tags", tags.toSet())
            } else {
                tagWriter.removeTag(entity.type, entityId, "tags")
            }
        }

        entity.assignParams(realm, *buildList {
            addAll(JsonEntityImporter.instance.buildParams(realm, entityJson))
            addAll(relationshipResolver.resolve(entityJson))
        }.toTypedArray())

        // Falls back to the passed type when the Item's type is blank, so the registry key can
        // still be null or empty.
        val effectiveType = entity.type.ifBlank { type }
        entityRegistry.register(effectiveType, entity, entityJson)

        return entity
    }

    fun removeType(type: String) {
        entityRegistry.remove(type)
    }

    /**
     * Refills oldEntity in place, so the returned Item is that same object; Realm's insertOrUpdate
     * needs an open write transaction.
     */
    fun updateEntity(type: String?, newRawEntity: JsonObject, oldEntity: Item): Item {

        val newEntity = fillEntity(oldEntity, type, newRawEntity.getIdOrZero(), newRawEntity)
        realm.insertOrUpdate(newEntity)
        scheduleSync.syncEntityList(listOf(newEntity))
        return newEntity
    }



}

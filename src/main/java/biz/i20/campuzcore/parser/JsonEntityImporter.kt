/*
 * Imports server JSON into entity models. processInstance flattens nested "data" objects in place,
 * and buildParams turns a JSON object into flat key/value pairs. linkRelations connects entities
 * through Catalog relation records in both directions, while findEntities and getOrCreateEntity
 * resolve entities from an in-memory index or the Realm store. The object keeps no mutable state,
 * and the Gson helpers at the end convert arrays into typed lists.
 */
package biz.i20.campuzcore.parser

import app.realm.repository.EntityRepository
import app.calendar.util.RealmIdGenerator
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.parser.registry.EntityMap
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.model.Catalog
import biz.i20.data.database.model.RealmItemBase
import biz.i20.data.database.model.EntityModel
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import io.realm.Realm

object JsonEntityImporter {

    /**
     * Returns the object itself, so callers can reach it through an instance accessor.
     */
    val instance: JsonEntityImporter
        get() = this

    /**
     * buildParams drops these keys at every nesting level, because it calls itself for nested
     * objects.
     */
    private val skippedKeys = listOf("id", "action", "programId")
    /**
     * An object value under one of these keys is flattened with the key as a prefix, for example
     * "color": {"r":1} gives ("colorr", 1).
     */
    private val colorKeys = listOf(
        "color", "leftColor", "rightColor",
        "marker_color", "backgroundColor", "textColor", "borderColor"
    )
    /**
     * unwrapData merges an object found under one of these keys into its parent.
     */
    private val dataKeys = listOf("data")

    // ── Shared helpers ───────────────────────────────────────────────────────

    private fun JsonPrimitive.toPair(key: String): Pair<String, Any?> {
        // Numbers stay as Number and booleans as Boolean; every other primitive becomes its string
        // form.
        val value: Any? = when {
            isNumber -> asNumber
            isBoolean -> asBoolean
            else -> asString
        }
        return key to value
    }

    /**
     * A null entity becomes an empty list, so the relation is still found or created; version
     * falls back to 0.
     */
    fun linkRelation(
        realm: Realm,
        type: String,
        relationEntity: EntityModel,
        relatedEntity: EntityModel?,
        subtitle: String? = null
    ) = linkRelations(realm, type, relationEntity, listOfNotNull(relatedEntity), subtitle)

    fun linkRelations(
        realm: Realm,
        type: String,
        relationEntity: EntityModel,
        relatedEntities: List<EntityModel>,
        subtitle: String? = null,
        version: Int = 0
    ) {
        // Lookup is by type and subtitle, so repeated calls reuse one relation instead of adding
        // another.
        var relation = relationEntity.findRelationship(type, subtitle)
        if (relation == null) {
            relation = createEntity(realm, type, subtitle)
            relationEntity.addRelationship(relation)
        }
        relation.addEntities(relatedEntities)
        // The version is overwritten on every call, not merged.
        relation.version = version

        // Each related entity gets a reverse relation titled with the owner's type, so links can
        // be followed both ways.
        relatedEntities.forEach { relatedEntity ->
            val relationType = relationEntity.type
            // The reverse lookup uses only the type and ignores subtitle, so different subtitled
            // relations share one reverse relation.
            var reverseRelation = relatedEntity.findRelationshipByType(relationType)
            if (reverseRelation == null) {
                reverseRelation = createEntity(realm, relationType, null)
                relatedEntity.addRelationship(reverseRelation)
            }
            reverseRelation.addEntity(relationEntity)
        }
    }

    /**
     * The first object for each id/type pair is kept, in input order; a missing member counts as
     * "null", so {"id":5} twice yields one item.
     */
    fun distinctById(entities: Collection<JsonObject>): List<JsonObject> =
        hashSetOf<String>().let { seen ->
            mutableListOf<JsonObject>().also { result ->
                entities.forEach { item ->
                    val key = "${item.get("id")}_${item.get("type")}"
                    if (seen.add(key)) result.add(item)
                }
            }
        }

    // ── Instance / data-array unwrapping ────────────────────────────────────

    fun processInstance(instance: InstanceResponse) {
        // Unwraps every list of the instance data in place; content items contribute their own
        // data lists.
        instance.data.run {
            menu.forEach { unwrapData(it) }
            vocabulary.forEach { unwrapData(it) }
            term.forEach { unwrapData(it) }
            image.forEach { unwrapData(it) }
            content.flatMap { it.data }.forEach { unwrapData(it) }
            components.forEach { unwrapData(it) }
            templates.forEach { unwrapData(it) }
        }
    }

    /**
     * For example, {"a":1,"data":{"b":2}} becomes {"a":1,"b":2}; a hoisted key replaces a parent
     * key of the same name.
     */
    fun unwrapData(jsonObj: JsonElement) {
        when {
            jsonObj.isJsonObject -> {
                val obj = jsonObj.asJsonObject
                // Iterate over a snapshot: the object gets keys added and removed below
                obj.entrySet().toList().forEach { (key, value) ->
                    if (value.isJsonObject && key in dataKeys) {
                        // Hoisted values are not in the snapshot, so they are unwrapped here
                        // explicitly.
                        value.asJsonObject.entrySet().forEach { (innerKey, innerValue) ->
                            obj.add(innerKey, innerValue)
                            unwrapData(innerValue)
                        }
                        // Removed only after its members have been copied up.
                        obj.remove(key)
                    } else {
                        unwrapData(value)
                    }
                }
            }

            // Array elements are handled one by one; primitives are left as they are.
            jsonObj.isJsonArray -> jsonObj.asJsonArray.forEach { unwrapData(it) }
        }
    }


    /**
     * A missing key yields 0.
     */
    fun JsonObject.optInt(key: String): Int = get(key)?.asInt ?: 0

    /**
     * A missing array yields an empty list, and non-primitive elements are dropped.
     */
    fun JsonObject.getIntList(key: String): List<Int> = getAsJsonArray(key)?.toIntList() ?: mutableListOf()

    fun JsonObject.getObjectList(key: String): List<JsonObject> = optObject(key).toObjectList()

    /**
     * Nested objects add their own keys without a prefix, e.g. {"id":1,"name":"x","s":{"n":3}}
     * gives [("name","x"),("n",3)].
     */
    fun buildParams(realm: Realm, paramHolder: JsonObject): List<Pair<String, Any?>> =
        paramHolder.entrySet()
            .filter { it.key !in skippedKeys }
            .flatMap { (key, value) -> value.flattenEntry(realm, key) }

    private fun JsonElement.flattenEntry(realm: Realm, key: String): List<Pair<String, Any?>> = when {
        isJsonPrimitive -> listOf(asJsonPrimitive.toPair(key))

        isJsonObject -> {
            val obj = asJsonObject
            if (key in colorKeys) obj.flattenObject(key)
            else buildParams(realm, obj)
        }

        // Points [{"x":1,"y":2},{"x":3,"y":4}] become "1:2;3:4"; any other array and JSON null
        // yield no pair.
        key == "coordinates" -> listOf(
            key to asJsonArray.map { it.asJsonObject }.joinToString(";") { p ->
                "${p["x"].asString}:${p["y"].asString}"
            }
        )

        else -> emptyList()
    }

    /**
     * Every member must be a primitive, and the prefix is joined with no separator.
     */
    private fun JsonObject.flattenObject(prefix: String): List<Pair<String, Any?>> =
        entrySet().map { (innerKey, innerValue) -> innerValue.asJsonPrimitive.toPair(prefix + innerKey) }

    /**
     * Creates a relation of [type]. For the checked project it is constructed
     * directly with a generated id; otherwise it comes from the factory.
     */
    private fun createEntity(realm: Realm, type: String?, subtitle: String?): Catalog = if (ZalveroUtils2.isCurrentProject("pirexpo")) {
        Catalog().apply {
            id = RealmIdGenerator.nextId(realm, Catalog::class.java)
            // A null type becomes an empty title.
            title = type.orEmpty(); this.subtitle = subtitle
        }
    } else {
        RealmItemBase.create(Catalog::class.java, realm).apply { title = type.orEmpty(); this.subtitle = subtitle }
    }

    /**
     * Fetches existing entities for [ids] — first from the in-memory [entityMap]; if
     * some are missing, the stored ones not found yet are added from the DB.
     */
    fun findEntities(
        realm: Realm,
        entityMap: EntityMap,
        type: String,
        ids: List<Int>
    ): MutableList<EntityModel> = entityMap.indexFor(type).let { index ->
        ids
            .asSequence()
            .mapNotNull { index[it] }
            .map { it.parsed }
            .toMutableList()
            .also { found ->
                if (found.size < ids.size) {
                    // The store is queried only when the index lacks some ids, and entities
                    // already found are skipped to avoid duplicates.
                    EntityRepository.whereType(realm, type)
                        .`in`("id", ids.toTypedArray())
                        .findAll().filterNot { it in found }
                        .let { found.addAll(it) }
                }
            }
    }

    /**
     * A missing key gives an empty array, so getObjectList returns an empty list.
     */
    private fun JsonObject.optObject(key: String): JsonArray = getAsJsonArray(key) ?: JsonArray()

    /**
     * Returns the stored entity of [type] with [id], or builds a new one.
     */
    fun getOrCreateEntity(realm: Realm, type: String, id: Int): EntityModel =
        EntityRepository.findByTypeAndId(realm, type, id) ?: EntityModel().apply {
            // A new entity takes its sort order from the next generated id, while its id is the
            // one passed in.
            assignSortOrder(RealmIdGenerator.nextId(realm, EntityModel::class.java))
            this.id = id; this.label = type
        }

    // ── Low-level JSON array → typed list helpers ────────────────────────────

    fun JsonArray.toIntList(): List<Int> = mapNotNull { if (it.isJsonPrimitive) it.asInt else null }

    /**
     * Each element must be a JSON object, or Gson throws.
     */
    fun JsonArray.toObjectList(): List<JsonObject> = map { it.asJsonObject }

    fun JsonArray.toStringList(): List<String> = map { it.asString }

    /**
     * [1,2,3] gives "1,2,3"; a missing key gives "".
     */
    fun JsonObject.joinIntList(key: String): String = getIntList(key).joinToString(",")

    /**
     * A missing member yields "".
     */
    fun JsonObject.getString(memberName: String): String = get(memberName)?.asString ?: ""

    // The same helpers in call form, as most callers use them.
    @JvmName("toObjectListOf")
    fun toObjectList(array: JsonArray): List<JsonObject> = array.toObjectList()

    /**
     * The distinct JVM names keep these from clashing with the extension forms, which compile to
     * the same signatures.
     */
    @JvmName("toIntListOf")
    fun toIntList(array: JsonArray): List<Int> = array.toIntList()

    @JvmName("toStringListOf")
    fun toStringList(array: JsonArray): List<String> = array.toStringList()

    @JvmName("joinIntListOf")
    fun joinIntList(json: JsonObject, key: String): String = json.joinIntList(key)

    @JvmName("optIntOf")
    fun optInt(json: JsonObject, key: String): Int = json.optInt(key)

    /**
     * Receiver form that delegates to getOrCreateEntity with this realm.
     */
    @JvmName("getOrCreateEntityIn")
    fun Realm.getOrCreateEntity(type: String, id: Int): EntityModel = getOrCreateEntity(this, type, id)
}

package biz.i20.campuzcore.data.parser

import app.calendar.util.RealmIdGenerator
import biz.i20.campuzcore.parser.ActionParser
import biz.i20.campuzcore.parser.EntityParser2
import biz.i20.campuzcore.parser.FilterParser
import biz.i20.campuzcore.parser.JsonEntityImporter
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrEmpty
import biz.i20.data.database.model.ComponentModel
import biz.i20.data.database.model.Item
import biz.i20.data.database.model.SettingsStore
import biz.i20.data.database.model.Workspace
import com.google.gson.JsonObject
import io.realm.Realm
import io.realm.RealmModel

/**
 * Builds the screens and view components of the instance. A component is
 * `{"id": 7, "type": "list", "filters": [...], "entityType": "event", "identifiers": [1, 2], "menu": [4], "nodes": {...}, ...}`:
 * its other members become its params, "action" an action record. A component of type "screen"
 * becomes a screen laid out in the template it names (`"template": "main"`), its regions listing
 * the ids of their components: `"regions": [{"name": "content", "components": [7]}]`.
 */
class ComponentLinker(
    private val realm: Realm,
    private val regionStore: RegionStore,
    private val entityParser: EntityParser2,
    private val filterParser: FilterParser,
    private val menuParser: MenuParser,
    private val actionParser: ActionParser,
) {

    /**
     * Every parsed screen ([Workspace]) and component ([ComponentModel]), by id.
     */
    val components = LinkedHashMap<Int, SettingsStore>()

    private val screenTemplates = LinkedHashMap<Workspace, String>()

    fun parseComponents(componentsJson: List<JsonObject>) {
        componentsJson.forEach { json ->
            val id = json.getIdOrZero()
            // A component laid out in regions is a screen, whatever its type (e.g. "hamburger_menu").
            val component = if (json.getTypeOrEmpty() == TYPE_SCREEN || json.has(KEY_REGIONS)) {
                Workspace().apply {
                    this.id = id
                    generatedId = RealmIdGenerator.nextId(realm, Workspace::class.java)
                }.also { screen -> json.get(KEY_TEMPLATE)?.takeIf { it.isJsonPrimitive }?.let { screenTemplates[screen] = it.asString } }
            } else {
                ComponentModel().apply {
                    this.id = id
                    generatedId = RealmIdGenerator.nextId(realm, ComponentModel::class.java)
                    filters.addAll(filterParser.parseFilters(with(JsonEntityImporter) { json.getObjectList(KEY_FILTERS) }))
                }
            }
            component.label = json.getTypeOrEmpty()
            JsonEntityImporter.buildParams(realm, json).forEach { (key, value) -> component.putOrRemove(realm, key, value) }
            json.get(KEY_ACTION)?.let { actionParser.parse(it) }
            components[id] = component
        }
    }

    /**
     * Runs once the entities are parsed: fills each screen's regions with its components and each
     * component with the entities and menu items it names.
     */
    fun linkRegionsToComponents(componentsJson: List<JsonObject>) {
        componentsJson.forEach { json ->
            when (val component = components[json.getIdOrZero()]) {
                is Workspace -> with(JsonEntityImporter) { json.getObjectList(KEY_REGIONS) }.forEach { regionJson ->
                    val region = regionStore.createRegion(regionJson.get("name")?.asString)
                    region.addParts(with(JsonEntityImporter) { regionJson.getIntList(KEY_COMPONENTS) }
                        .mapNotNull { components[it] as? ComponentModel })
                    component.addRegion(region)
                }
                is ComponentModel -> {
                    component.items.addAll(findEntities(json))
                    component.items.addAll(menuParser.findMenuItems(json, entityParser.entityRegistry))
                    json.get(KEY_NODES)?.takeIf { it.isJsonObject }?.let { component.nodes.addAll(findEntities(it.asJsonObject)) }
                }
            }
        }
    }

    fun putTemplatesToComponents() {
        screenTemplates.forEach { (screen, templateName) ->
            screen.location = regionStore.findTemplate(templateName)
        }
    }

    fun collectComponents(): List<RealmModel> = components.values.toList()

    private fun findEntities(json: JsonObject): List<Item> {
        val type = json.get(KEY_ENTITY_TYPE)?.takeIf { it.isJsonPrimitive }?.asString ?: return emptyList()
        val ids = with(JsonEntityImporter) { json.getIntList("identifiers") }
        return JsonEntityImporter.findEntities(realm, entityParser.entityRegistry, type, ids).filterIsInstance<Item>()
    }

    companion object {
        const val TYPE_SCREEN = "screen"
        const val KEY_TEMPLATE = "template"
        const val KEY_REGIONS = "regions"
        const val KEY_COMPONENTS = "components"
        const val KEY_FILTERS = "filters"
        const val KEY_ACTION = "action"
        const val KEY_ENTITY_TYPE = "entityType"
        /** The component's secondary entities (a sponsor list's relation kinds): {"entityType": …, "identifiers": […]}. */
        const val KEY_NODES = "nodes"
    }
}

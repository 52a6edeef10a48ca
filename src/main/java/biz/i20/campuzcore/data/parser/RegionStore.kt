package biz.i20.campuzcore.data.parser

import app.calendar.util.RealmIdGenerator
import biz.i20.campuzcore.parser.JsonEntityImporter
import biz.i20.data.database.model.ComponentGroup
import biz.i20.data.database.model.TemplateModel
import biz.i20.campuzcore.util.getIdOrZero
import com.google.gson.JsonObject
import io.realm.Realm
import io.realm.RealmModel

/**
 * The screen templates of the instance and their regions. A template is
 * `{"id": 1, "name": "main", "regions": [{"name": "header"}, {"name": "content"}]}`; screens name
 * the template they are laid out in.
 */
class RegionStore(private val realm: Realm) {

    private val templates = LinkedHashMap<String, TemplateModel>()
    private val regions = mutableListOf<ComponentGroup>()

    fun parseTemplates(templatesJson: List<JsonObject>) {
        templatesJson.forEach { json ->
            val template = TemplateModel().apply {
                id = json.getIdOrZero()
                generatedId = RealmIdGenerator.nextId(realm, TemplateModel::class.java)
                name = json.get("name")?.asString
            }
            with(JsonEntityImporter) { json.getObjectList("regions") }.forEach { regionJson ->
                template.regions.add(createRegion(regionJson.get("name")?.asString))
            }
            templates[template.name.orEmpty()] = template
        }
    }

    /**
     * A new, empty region, kept to be written with the templates.
     */
    fun createRegion(name: String?): ComponentGroup = ComponentGroup().apply {
        generatedId = RealmIdGenerator.nextId(realm, ComponentGroup::class.java)
        this.name = name
    }.also { regions.add(it) }

    fun findTemplate(name: String): TemplateModel? = templates[name]

    /**
     * The templates and every region made here, for the final write.
     */
    fun collectRegions(): List<RealmModel> = regions + templates.values
}

package biz.i20.campuzcore.data.parser

import biz.i20.campuzcore.parser.JsonEntityImporter
import biz.i20.campuzcore.parser.registry.EntityMap
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject
import io.realm.Realm

/**
 * Finds the menu items a component lists under "menu" (ids of the instance's "menu" entities):
 * first among the entities of this import, then among those already stored.
 */
class MenuParser(private val realm: Realm) {

    fun findMenuItems(componentJson: JsonObject, registry: EntityMap): List<Item> {
        val ids = with(JsonEntityImporter) { componentJson.getIntList(KEY_MENU) }
        if (ids.isEmpty()) return emptyList()
        return JsonEntityImporter.findEntities(realm, registry, TYPE_MENU, ids).filterIsInstance<Item>()
    }

    companion object {
        const val KEY_MENU = "menu"
        const val TYPE_MENU = "menu"
    }
}

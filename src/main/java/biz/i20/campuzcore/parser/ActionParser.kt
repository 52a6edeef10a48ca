package biz.i20.campuzcore.parser

import app.calendar.util.RealmIdGenerator
import biz.i20.campuzcore.util.getTypeOrEmpty
import biz.i20.data.database.model.RealmGroup
import com.google.gson.JsonElement
import io.realm.Realm

/**
 * Turns the "action" objects of the instance into action records: the action's type is the
 * record's label, every other member one of its params. Each parsed action is kept, so that the
 * screen named by its "componentId" can be linked later (ActionComponentLinker) and all of them
 * written to realm at the end of the import.
 */
class ActionParser(private val realm: Realm) {

    val actions = mutableListOf<RealmGroup>()

    /**
     * A value that is not a JSON object gives no action.
     */
    fun parse(json: JsonElement): RealmGroup? {
        if (!json.isJsonObject) return null
        val actionJson = json.asJsonObject
        val action = RealmGroup().apply {
            generatedId = RealmIdGenerator.nextId(realm, RealmGroup::class.java)
            label = actionJson.getTypeOrEmpty()
            JsonEntityImporter.buildParams(realm, actionJson).forEach { (key, value) ->
                putOrRemove(realm, key, value)
            }
        }
        actions.add(action)
        return action
    }

    fun collectActions(): List<RealmGroup> = actions
}

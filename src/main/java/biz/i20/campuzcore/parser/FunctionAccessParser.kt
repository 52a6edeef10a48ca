/*
 * Keeps a working copy of the stored function access list, replaces each entity's entries with the
 * ones in its function_access array, and writes the whole list back to settings after every batch.
 */
package biz.i20.campuzcore.parser

import biz.i20.campuzcore.attach.menu.functions.ZalveroFunction
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrNull
import com.google.gson.JsonObject

class FunctionAccessParser {
    private val functionAccessSource = SettingsManager.instance
    private val accessList = functionAccessSource.functionAccessList.toMutableList()

    private fun parseAccessList(json: JsonObject): List<ZalveroFunction> {
        return json.getAsJsonArray("function_access")?.asSequence()
            ?.map { it.asJsonObject }
            ?.map { ZalveroUtils.gson.fromJson(it, ZalveroFunction::class.java) }
            ?.toList()
            ?: emptyList()
    }

    private fun applyFunctionAccess(entity: JsonObject, defaultType: String?) {
        val entityId = entity.getIdOrZero()
        val entityType = entity.getTypeOrNull() ?: defaultType ?: ""
        // Entities without a positive id or a type, taken from the JSON or the default, are
        // skipped and keep their existing entries.
        if (entityId <= 0 || entityType.isBlank()) {
            return
        }

        val functionAccessList = parseAccessList(entity)
        for (function in functionAccessList) {
            function.key = FeatureFlags.scopedKey(entityId, entityType, function.key)
        }
        // Old entries whose keys start with this entity's scope prefix are removed before the new
        // ones are added, so an entity with an empty or missing function_access array ends with no
        // entries.
        accessList.removeAll(getFunctionAccessFor(entityId, entityType))
        accessList.addAll(functionAccessList)
    }

    fun getFunctionAccessFor(entityId: Int, type: String): List<ZalveroFunction> {
        val prefix = FeatureFlags.scopePrefix(entityId, type)
        return accessList.filter { it.key.startsWith(prefix) }
    }

    fun applyToEntities(entities: List<JsonObject>, type: String?) {
        entities.forEach { entityJson ->
            applyFunctionAccess(entityJson, type)
        }
        functionAccessSource.putValue(
            "FUNCTION_ACCESS",
            ZalveroUtils.gson.toJson(accessList)
        )
    }
}

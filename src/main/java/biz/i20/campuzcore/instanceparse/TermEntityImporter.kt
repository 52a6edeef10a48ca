/*
 * Applies an InstanceDiff to realm by deleting the toDelete entities by type and id, saving the
 * toCreate entities through EntityParser2, and updating the realm entities that match toUpdate. A
 * missing type reads as "" and a missing id as 0 in every lookup.
 */
package biz.i20.campuzcore.instanceparse

import app.access.EntityRepository
import biz.i20.campuzcore.parser.ActionParser
import biz.i20.campuzcore.parser.EntityParser2
import biz.i20.campuzcore.parser.FunctionAccessParser
import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrEmpty
import com.google.gson.JsonObject
import io.realm.Realm

/**
 * A class that accepts [compareResult] and applies changes to database
 */
class TermEntityImporter(private val appInstance: AppInstance, realm: Realm): RealmHolder(realm) {
    private val actionParser = ActionParser(realm)
    private val entityParser = EntityParser2(appInstance, realm, actionParser)

    private fun linkEntities(newEntities: List<JsonObject>) {
        // Saves the new entities without a progress range.
        entityParser.saveEntities(newEntities, null)
    }

    private fun persistEntities(removedEntities: List<JsonObject>) {

        // Deletions are grouped by type, so each type is matched only with its own ids; missing fields
        // become type "" and id 0.
        removedEntities.groupBy { it.getTypeOrEmpty() }.forEach { (type, entities) ->
            EntityRepository.findAllByTypesAndIds(realm, listOf(type), entities.map { it.getIdOrZero() })
                    .deleteAllFromRealm()
        }
    }

    private fun registerEntities(updatedEntities: List<JsonObject>) {
        // Access rules are applied to the JSON before the update, with no fixed type.
        FunctionAccessParser().applyToEntities(updatedEntities, null)
        updatedEntities.forEach {
            val id = it.getIdOrZero()
            val type = it.getTypeOrEmpty()
            val entity = EntityRepository.findEntityById(realm, type, id)
            // Entries whose type and id match no entity in realm are skipped rather than created.
            if (entity != null)
                entityParser.updateEntity(null, it, entity)
        }
    }

    fun applyComparison(compareResult: InstanceDiff) {
        // Deletions run first, then creations, then updates.
        persistEntities(compareResult.toDelete)
        linkEntities(compareResult.toCreate)
        registerEntities(compareResult.toUpdate)
    }
}

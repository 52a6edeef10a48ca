package biz.i20.campuzcore.data.parser

import app.realm.repository.EntityRepository
import biz.i20.campuzcore.parser.EntityParser2
import biz.i20.campuzcore.parser.JsonEntityImporter
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.data.database.model.Item
import io.realm.Realm

/**
 * Keeps the user's notes attached across an import: a stored note points at the entity it was
 * written for (the first entity of its first relation); the entity parsed anew for that type and
 * id gets a "note" relation to it again.
 */
class VocabularyParser(private val appInstance: AppInstance, private val realm: Realm) {

    fun addNoteRelations(entityParser: EntityParser2) {
        EntityRepository.whereType(realm, TYPE_NOTE).findAll().forEach { note ->
            val target = note.relationships.firstOrNull()?.entities?.firstOrNull() ?: return@forEach
            val parsed: Item = entityParser.getEntity(target.type, target.id) ?: return@forEach
            JsonEntityImporter.linkRelation(realm, TYPE_NOTE, parsed, note)
        }
    }

    companion object {
        const val TYPE_NOTE = "note"
    }
}

/*
 * Holds the note being edited, its mode and the entity it belongs to, and does storage work
 * through a NoteStore. A note is created lazily by ensureNote, with its folder tied to the entity
 * when one is given. save stamps the note and persists it.
 */
package biz.i20.campuzcore.notes.editor

import app.realm.repository.EntityRepository
import biz.i20.campuzcore.notes.Note
import biz.i20.campuzcore.notes.NoteStore
import biz.i20.data.database.entity.EntityNode
import java.io.File

class NoteInteractor(
    var note: Note?,
    private val entity: EntityNode?,
    val notesStorage: NoteStore
) {

    /**
     * Computed once from the constructor note: a null note starts in EDIT, an existing one in
     * VIEW.
     */
    var mode = modeFor(note)

    // Falls back to the entity the note is attached to.
    fun getEntity(): EntityNode? = entity ?: toEntity()

    fun hasNote() = note != null
    fun save() {
        ensureNote().apply {

            // A save copies the entity fields from the constructor entity when one is given. When
            // that entity is null, the note keeps its existing fields.
            entity?.let {
                this.entityId = it.entityId
                this.entityType = it.type
            }
            // modified is set on every save, while created is set only in createNote.
            this.modified = System.currentTimeMillis()

            this@NoteInteractor.notesStorage.saveNote(this)
        }
    }

    fun updateTitleAndDescription(title: String?, description: String) {
        ensureNote().apply {
            this.title = title
            this.description = description
        }
    }

    fun getFiles(): List<File> = note?.let {
        notesStorage.findFolderFor(it)?.listImages()
    } ?: emptyList()


    fun modeFor(note: Note?): NoteMode {
        return when (note) {
            null -> NoteMode.EDIT
            else -> NoteMode.VIEW
        }
    }


    private fun toEntity(): EntityNode? = note?.let { note ->
        EntityRepository().findModelByTypeAndId(note.entityType, note.entityId)
    }

    private fun createNote(): Note {
        // With no entity the folder is created without an entity id or type.
        val folder = when (entity) {
            null -> notesStorage.createFolder()
            else -> {
                notesStorage.createFolderFor(entity.entityId, entity.type)
            }
        }

        return folder.loadNote().apply {
            created = System.currentTimeMillis()
        }
    }

    /**
     * Caches the created note, so repeated calls return the same note and create only one folder.
     */
    fun ensureNote(): Note = note ?: createNote().also { note = it }


    fun delete() {
        note?.let { notesStorage.removeNote(it) }
    }

}

/*
 * Keeps notes as NoteFolder directories inside a notes-<id> directory. Each lookup lists those
 * directories and parses their names, so nothing is cached between calls.
 */
package biz.i20.campuzcore.notes

import app.calendar.util.listFilesOrEmpty
import biz.i20.campuzcore.util.storage.BaseDirectory
import java.io.File

class NoteStoreImpl(parent: BaseDirectory, id: Int) : BaseDirectory(parent, "notes-$id"),
    NoteStore {
    // One above the highest existing note id, or 1 when there are none
    private fun nextNoteId(): Int {
        // For example, folders with ids 2 and 5 give 6.
        return listFolders().map { it.noteId }.maxOrNull()?.plus(1) ?: 1
    }

    private fun listFolders(): List<NoteFolder> {
        return listFiles2().map {
            // Every entry is parsed as a note folder name, so one unparseable name makes the whole
            // listing throw.
            NoteFolder.fromFile(this, it)
        }
    }

    private fun listFiles2(): List<File> {
        return getDirectory().listFilesOrEmpty()
    }

    fun findFolderByEntity(entityId: Int, entityType: String): NoteFolder? {
        return listFolders().firstOrNull {
            it.entityId == entityId && it.entityType == entityType
        }
    }

    override fun findFolderById(id: Int?): NoteFolder? {
        return listFolders().firstOrNull {
            it.noteId == id
        }
    }

    override fun saveNote(note: Note) {
        // The folder is named from the note's own fields, so a note still at the default id 0 is
        // stored under an id=0 directory.
        NoteFolder(this, note).saveNote(note)
    }

    override fun createFolderFor(entityId: Int, entityType: String): NoteFolder {
        return NoteFolder(this, nextNoteId(), entityId, entityType).apply {
            getDirectory()
        }
    }

    override fun findNoteFor(entityId: Int, entityType: String): Note? {
        return findFolderByEntity(entityId, entityType)?.readNote()
    }

    override fun removeNote(note: Note) {
        // The note's id and entity fields must match those used when saving, or a different
        // directory is targeted.
        NoteFolder(this, note).deleteDirectory()
    }

    override fun findNoteById(id: Int?): Note? {
        return findFolderById(id)?.readNote()
    }

    override fun createFolder(): NoteFolder {
        return NoteFolder(this, nextNoteId()).apply {
            getDirectory()
        }
    }
}

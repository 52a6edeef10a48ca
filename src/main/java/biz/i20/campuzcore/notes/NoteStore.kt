/*
 * Declares how notes are looked up, created, saved and removed, keyed either by note id or by
 * entity id and type; findFolderFor defaults to a lookup by the note's id.
 */
package biz.i20.campuzcore.notes

interface NoteStore {
    fun findNoteById(id: Int?): Note?
    fun findFolderById(id: Int?): NoteFolder?
    fun createFolder(): NoteFolder
    fun findNoteFor(entityId: Int, entityType: String): Note?
    fun saveNote(note: Note)
    fun removeNote(note: Note)

    fun findFolderFor(note: Note): NoteFolder? {
        return findFolderById(note.id)
    }

    fun createFolderFor(entityId: Int, type: String): NoteFolder
}

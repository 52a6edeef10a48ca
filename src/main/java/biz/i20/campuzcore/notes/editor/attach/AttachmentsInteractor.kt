/*
 * Tracks attachment edits for one note in three lists: images already in the note's folder, newly
 * added images, and saved images marked for removal. The folder is untouched until saveTo, which
 * applies removals then additions and then reloads everything through switchNote.
 */
package biz.i20.campuzcore.notes.editor.attach

import biz.i20.campuzcore.notes.Note
import biz.i20.campuzcore.notes.NoteStore
import java.io.File

class AttachmentsInteractor(
        private var note: Note?,
        private val tempStorage: TempStorage,
        private val notesStorage: NoteStore
) {

    /**
     * Returns an empty list for a null note or a note with no folder.
     */
    private fun loadSavedImages(note: Note?): List<File> {
        return (note?.let { notesStorage.findFolderFor(it) }?.listImages() ?: emptyList())
    }

    private var savedImages = loadSavedImages(note)

    private val addedImages: MutableList<File> = ArrayList()
    private val removedImages: MutableList<File> = ArrayList()

    fun addImages(images: List<File>) {
        addedImages.addAll(images)
    }

    fun getImages(): List<File> {
        return savedImages + addedImages
    }

    fun removeImage(image: File) {
        // An image that was added and then removed is simply dropped. A saved image is instead
        // recorded so that saveTo deletes it from the folder.
        if (!addedImages.remove(image)) {
            removedImages.add(image)
        }
    }

    fun saveTo(note: Note) {
        val folder = notesStorage.findFolderFor(note)
        // If the note has no folder, nothing is written and the pending lists are kept.
        folder?.let {
            it.removeImages(removedImages)
            it.addImages(addedImages)
            switchNote(note)
        }
    }

    fun switchNote(note: Note?) {
        this.note = note
        // Clearing temp storage here runs on every save and every switch.
        tempStorage.clear()
        savedImages = loadSavedImages(note)
        addedImages.clear()
        removedImages.clear()
    }


}

/*
 * Maps one note to its own directory under a parent BaseDirectory, with the note id, entity id and
 * entity type encoded in the directory name so they can be recovered by listing directories. The
 * note itself is JSON in a file named note inside that directory, written and read with Gson.
 * Images are copied in beside it under a note_image_ prefix. buildQuery and fromFileName form the
 * two halves of the name encoding and must stay in step.
 */
package biz.i20.campuzcore.notes

import app.calendar.util.FileUtils
import biz.i20.campuzcore.util.storage.BaseDirectory
import com.google.gson.Gson
import java.io.File

class NoteFolder(
    parent: BaseDirectory,
    val noteId: Int,
    val entityId: Int? = null,
    val entityType: String? = null
) : BaseDirectory(parent,
    buildQuery(noteId, entityId,entityType)) {
    companion object {
        // Folder name of the form "id=1-entityId=2-entityType=type"; absent values are left out
        fun buildQuery(
            noteId: Int,
            entityId: Int?,
            entityType: String?
        ): String {
            val params = listOfNotNull(
                "id" to noteId.toString(),
                entityId?.let { "entityId" to it.toString() },
                entityType?.let { "entityType" to it },
            )
            // For example, noteId 3 with entityId null and entityType "event" gives
            // "id=3-entityType=event".
            return params.joinToString("-") { "${it.first}=${it.second}" }
        }

        fun fromFile(parent: BaseDirectory, file: File): NoteFolder {
            val data = NoteData.fromFileName(file)
            return NoteFolder(parent, data.id, data.entityId, data.entityType)
        }


        data class NoteData(val id: Int, val entityId: Int?, val entityType: String?) {
            companion object NoteDataParser {
                // Parses a folder name written by buildQuery
                fun fromFileName(file: File): NoteData {
                    // Each dash-separated segment must contain "=", or the destructuring throws.
                    val data = file.name.split("-").associate {
                        val (key, value) = it.split("=")
                        key to value
                    }

                    // A missing id becomes 0, and a non-numeric id or entityId throws
                    // NumberFormatException.
                    val id = data["id"]?.toInt() ?: 0
                    val entityId = data["entityId"]?.toInt()
                    val entityType = data["entityType"]
                    return NoteData(id, entityId, entityType)
                }

            }

        }
    }

    constructor(parent: BaseDirectory, note: Note) : this(
        parent,
        note.id,
        note.entityId,
        note.entityType
    )

    private fun createNoteFile(): File {
        val noteFile = noteFile
        noteFile.parentFile?.mkdirs()
        // createNewFile leaves an existing file untouched, so a saved note is kept.
        noteFile.createNewFile()
        return noteFile
    }

    fun loadNote(): Note  {
        // The !! holds because the file exists after createNoteFile, and an empty new file parses
        // to a Note with default values.
        return readNote(createNoteFile())!!.apply {
            id = this@NoteFolder.noteId
        }
    }

    val noteFile: File get() = File(getDirectory(), "note")

    fun readNote(noteFile: File = this.noteFile): Note? {
        var note: Note? = null

        if (noteFile.exists()) {
            var s = FileUtils.readText(noteFile)
            // A blank file is read as an empty JSON object, not as null.
            if (s.isNullOrBlank()) s = "{}"


            note = Gson().fromJson(s, Note::class.java)
        }
        return note
    }


    fun saveNote(note: Note) {
        val nFile = noteFile
        nFile.delete()
        nFile.createNewFile()
        // This overwrites the caller's id with the folder's id, so the stored id always matches
        // the directory name.
        note.id = noteId
        val rawNote = Gson().toJson(note)
        FileUtils.writeText(rawNote, nFile)
    }

    fun addImages(imagesToAdd: List<File>) {
        for ((index, image) in imagesToAdd.withIndex()) {
            // The timestamp and loop index keep names distinct within one call; copyTo throws if
            // the target already exists.
            val toFile = File(getDirectory(), "note_image_${noteId}_${System.currentTimeMillis()}_$index")
            image.copyTo(toFile)
        }
    }

    fun removeImages(imagesToRemove: List<File>) {
        for (image in imagesToRemove) {
            image.deleteRecursively()
        }
    }

    fun listImages(): List<File> {
        // listFiles returns null when the directory is missing or unreadable, which yields an
        // empty list here.
        return getDirectory().listFiles()?.filter {
            it.name.startsWith("note_image_")
        } ?: emptyList()
    }


}

/*
 * Every step builds a fresh NoteStoreImpl over the same temporary folder, so each read goes
 * through the files and not through an object held from the last step. The first test takes one
 * note through creation, an edit, lookup by entity and by id, and deletion. The second test
 * reopens a note with no entity passed and checks that the save still lands under the note's own
 * entity.
 */
package biz.i20.campuzcore.notes

import biz.i20.campuzcore.notes.editor.NoteInteractor
import biz.i20.campuzcore.notes.editor.NoteMode
import biz.i20.campuzcore.util.storage.BaseDirectory
import biz.i20.data.database.entity.EntityNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

// Notes live in files only: what one store writes, a store made after a new start reads back.
class NoteInteractorTest {

    /**
     * JUnit creates a new folder for each test and removes it afterwards, so the two tests never
     * see each other's notes.
     */
    @get:Rule
    val dir = TemporaryFolder()

    /**
     * Called anew at every step and never kept, so a value can only pass between steps by being
     * written to dir.
     */
    private fun store() = NoteStoreImpl(BaseDirectory(dir.root.path), 7)

    /**
     * The entity the first note is attached to. The later findNoteFor(41, "event") calls must use
     * this same id and type to find that note.
     */
    private val event = EntityNode().setType("event").apply { id = 41 }

    @Test
    fun noteOfAnEntityIsWrittenEditedFoundAgainAndDeleted() {
        val writing = NoteInteractor(null, event, store())
        assertEquals(NoteMode.EDIT, writing.mode)
        writing.updateTitleAndDescription("Questions", "Ask about the roadmap")
        writing.save()

        val again = store().findNoteFor(41, "event")!!
        assertEquals("Ask about the roadmap", again.description)
        val editing = NoteInteractor(again, event, store())
        assertEquals(NoteMode.VIEW, editing.mode)
        editing.updateTitleAndDescription("Questions", "Ask about pricing")
        editing.save()
        // The edited note is read back under the same id, so saving an existing note rewrites it
        // and does not add another.
        assertEquals("Ask about pricing", store().findNoteById(again.id)!!.description)

        // A second note, on no entity, takes the next id.
        NoteInteractor(null, null, store()).apply { updateTitleAndDescription(null, "Buy a charger"); save() }
        assertEquals(again.id + 1, store().findNoteById(again.id + 1)!!.id)

        // delete goes through the interactor holding the note that was read back. A fresh store
        // then finds nothing for entity 41.
        editing.delete()
        assertNull(store().findNoteFor(41, "event"))
    }

    @Test
    fun aNoteOpenedFromTheListKeepsItsEntity() {
        NoteInteractor(null, event, store()).apply { updateTitleAndDescription("Questions", "Ask about the roadmap"); save() }
        // The entity is passed as null here. The assertion below shows the save keeps the entity
        // that the stored note already carries.
        NoteInteractor(store().findNoteFor(41, "event")!!, null, store()).apply { updateTitleAndDescription("Questions", "Ask about pricing"); save() }
        assertEquals("Ask about pricing", store().findNoteFor(41, "event")!!.description)
    }
}

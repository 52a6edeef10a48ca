/*
 * Feeds JSON arrays to EntityParser and reads the results back through EntityRepository. The tests
 * check lookup by type and id, relations seen from both sides, re-import of the same id and
 * deletion. Each test first sets up the application factory and Kotpref on the Robolectric
 * application and only then imports.
 */
package biz.i20.campuzcore.parser

import android.app.Application
import app.access.EntityRepository
import biz.i20.campuzcore.application.ApplicationFactory
import com.chibatching.kotpref.Kotpref
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntityImportTest {

    /**
     * Runs before each test, so every import finds the application created and Kotpref
     * initialized.
     */
    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ApplicationFactory.INSTANCE.create(app).initialize(app)
        Kotpref.init(app)
    }

    /**
     * The text must be a JSON array, or asJsonArray throws. Every element is then imported as an
     * entity of the given type.
     */
    private fun import(type: String, text: String) =
        EntityParser.current().parseEntitiesOutside(JsonParser.parseString(text).asJsonArray, type)

    @Test
    fun importedEntitiesAreFoundByTypeAndIdWithTheirRelationsBothWays() {
        import("place", """[{"id":501,"type":"place","title":"Hall A"}]""")
        import("event", """[{"id":901,"type":"event","title":"Opening",
            "relationships":[{"type":"place","identifiers":[501]}]}]""")

        val event = EntityRepository.findEntity("event", 901)!!
        assertEquals("Opening", event.getString("title"))
        // The relation is declared only on the event, as a relationships entry of type place with
        // identifiers [501]. The place was imported before the event.
        assertEquals(listOf("Hall A"), event.relatedOfType("place").map { it.getString("title") })
        // The reverse side: place 501 lists event 901 as related, although the place's own JSON
        // declares no relationships.
        assertEquals(listOf(901), EntityRepository.findEntity("place", 501)!!.relatedOfType("event").map { it.id })
    }

    @Test
    fun importingAnEntityAgainUpdatesItInsteadOfAddingASecond() {
        import("event", """[{"id":902,"type":"event","title":"Draft"}]""")
        import("event", """[{"id":902,"type":"event","title":"Final"}]""")

        // The list is filtered by id 902 and must hold one title, "Final". So the second import
        // replaced the first and added no second entity.
        assertEquals(listOf("Final"), EntityRepository.getAllOfType("event").filter { it.id == 902 }.map { it.getString("title") })
    }

    @Test
    fun deletingAnEntityRemovesItButNotTheEntitiesItIsRelatedTo() {
        import("place", """[{"id":502,"type":"place","title":"Hall B"}]""")
        import("event", """[{"id":903,"type":"event","relationships":[{"type":"place","identifiers":[502]}]}]""")

        // The event is deleted through the entity itself, and it was linked to place 502 at
        // import.
        EntityRepository.findEntity("event", 903)!!.delete()

        assertNull(EntityRepository.findEntity("event", 903))
        // The related place survives the deletion with its title unchanged.
        assertEquals("Hall B", EntityRepository.findEntity("place", 502)!!.getString("title"))
    }
}

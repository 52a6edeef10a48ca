/*
 * Initializes the application factory and preferences on a plain Application. It then parses four
 * entities in which id 421 appears as both a session and a hall, so every query must match on type
 * as well as id.
 */
package app.realm.repository

import android.app.Application
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.parser.EntityParser
import com.chibatching.kotpref.Kotpref
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntityRepositoryTest {

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ApplicationFactory.INSTANCE.create(app).initialize(app)
        Kotpref.init(app)
        // This runs before each test, so the same four entities are parsed again every time.
        EntityParser.current().parseEntitiesOutside(JsonParser.parseString("""[
            {"id":421,"type":"session"},{"id":422,"type":"session"},{"id":423,"type":"session"},
            {"id":421,"type":"hall"}]""").asJsonArray, "")
    }

    @Test
    fun entitiesAreReadByTypeAndIdsTogether() {
        val found = EntityRepository().findAllModelsByTypeAndIds("session", listOf(421, 423))

        // Sorted by id so the repository's order is not relied on. The id list leaves 422 out.
        assertEquals(listOf("session" to 421, "session" to 423), found.map { it.type to it.id }.sortedBy { it.second })
    }

    @Test
    fun deletingATypeLeavesTheOtherTypes() {
        EntityRepository().deleteByType("session")

        assertEquals(emptyList<Int>(), EntityRepository().findAllModelsByType("session").map { it.id })
        // The hall with id 421 remains even though the session with the same id was deleted.
        assertEquals(listOf(421), EntityRepository().findAllModelsByType("hall").map { it.id })
    }
}

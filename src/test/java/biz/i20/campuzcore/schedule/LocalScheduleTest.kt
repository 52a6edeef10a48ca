/*
 * Checks LocalSchedule's rules against the stored entities directly, without the UI. Events are
 * parsed into storage as a JSON array, favourites are marked through UserTagManager, and
 * LocalSchedule's results are read back.
 */
package biz.i20.campuzcore.schedule

import android.app.Application
import app.access.EntityRepository
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.parser.EntityParser
import com.chibatching.kotpref.Kotpref
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalScheduleTest {

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Both steps run before each test, ahead of any EntityParser or UserTagManager call the
        // tests make.
        ApplicationFactory.INSTANCE.create(app).initialize(app)
        Kotpref.init(app)
    }

    @Test
    fun myScheduleHoldsTheStoredEventsMarkedFavourite() {
        EntityParser.current().parseEntitiesOutside(JsonParser.parseString(
            """[{"id":301,"type":"event","title":"Keynote"},{"id":302,"type":"event","title":"Lunch"}]""").asJsonArray, "event")
        UserTagManager.getCurrent().setFavorite(301, "event", true)
        // 777 is marked favourite but no event 777 is stored, so the schedule leaves it out; 302
        // is stored but not marked, so only Keynote is expected.
        UserTagManager.getCurrent().setFavorite(777, "event", true)

        assertEquals(listOf("Keynote"), LocalSchedule.getLocalSchedule().map { it.getString("title") })
    }

    @Test
    fun anEventConflictsWithAFavouriteStartingWithItButNotWithALaterOne() {
        EntityParser.current().parseEntitiesOutside(JsonParser.parseString("""[
            {"id":331,"type":"event","dateStart":1700000000,"dateEnd":1700003600},
            {"id":332,"type":"event","dateStart":1700000000,"dateEnd":1700007200},
            {"id":333,"type":"event","dateStart":1700010000,"dateEnd":1700013600}]""").asJsonArray, "event")
        UserTagManager.getCurrent().setFavorite(331, "event", true)

        // 332 starts at 1700000000, the same second as favourite 331, so the two overlap.
        assertTrue(LocalSchedule.hasConflict(EntityRepository.findEntity("event", 332)!!))
        // 333 starts at 1700010000, 6400 seconds after 331 ends at 1700003600, so there is no
        // conflict.
        assertFalse(LocalSchedule.hasConflict(EntityRepository.findEntity("event", 333)!!))
    }
}

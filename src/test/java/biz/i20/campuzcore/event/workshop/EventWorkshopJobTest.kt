/*
 * Adds canCreateOrEditEvent to the seed's function access and signs a member in. It then creates
 * an event through the calendar's add button and the form. Finally it finds the event among the
 * server's stored entities and checks that its author is 701.
 */
package biz.i20.campuzcore.event.workshop

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone; its editors let everyone create events (function canCreateOrEditEvent).
@RunWith(RobolectricTestRunner::class)
class EventWorkshopJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule").apply {
        StandInServer.merge(this, JsonParser.parseString("""{"project": {"settings": {"FUNCTION_ACCESS": [{"key": "canCreateOrEditEvent"}]}}}""").asJsonObject)
    })

    @After
    fun stop() = host.stop()

    @Test
    fun anEventCreatedFromTheCalendarIsStoredWithItsAuthor() {
        host.launch()
        host.signInAsMember("olga@example.org")
        // The form fields are named by their quoted text rather than by an @ id, and "Create"
        // submits the form.
        listOf("tap @nav_btn", "wait", "tap Calendar", "wait", "tap @fab", "wait",
            "type \"Event title\" Poster session", "type \"Event description\" Posters in the foyer",
            "tap Create", "wait").forEach(host::step)
        // single fails the test unless exactly one stored event has that name. The ?. lets events
        // without a name count as non-matching instead of throwing.
        val created = host.server.entities["event"]!!.values.single { it.get("name")?.asString == "Poster session" }
        assertEquals(701, created.get("author").asInt)
    }
}

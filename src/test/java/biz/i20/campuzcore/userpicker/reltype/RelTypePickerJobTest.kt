/*
 * Drives the app as a signed-in member: it opens the calendar, starts a new event, picks the
 * Speaker relation type, then picks two users under it. It checks that the form reports how many
 * were picked. The seed is built from three named parts, with one FUNCTION_ACCESS entry merged
 * into it.
 */
package biz.i20.campuzcore.userpicker.reltype

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost
import standin.start.signInAsMember

// The event workshop's users part: a relation type picked from the event's roles, then users of it; the form counts them.
@RunWith(RobolectricTestRunner::class)
class RelTypePickerJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule").also {
        // The merge runs inside also, before AppHost receives the seed, so the server starts with
        // this setting already in place.
        StandInServer.merge(it, JsonParser.parseString("""{"project": {"settings": {"FUNCTION_ACCESS": [{"key": "canCreateOrEditEvent"}]}}}""").asJsonObject)
    })

    @After
    fun stop() = host.stop()

    @Test
    fun usersPickedUnderARelationTypeAreCountedOnTheForm() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap Calendar", "wait", "tap @fab", "wait", "tap Select", "tap Speaker").forEach(host::step)
        // The list title shows that the Speaker pick opened the users of that relation type before
        // any user was tapped.
        assertTrue(host.screen(), "@title \"Speakers\"" in host.screen())
        listOf("tap Novak Clara", "tap Orlov Boris", "tap @ready").forEach(host::step)
        // Two tapped users give the label Speaker: 2. The screen dump is the assertion message, so
        // a failure shows what was on screen.
        assertTrue(host.screen(), "\"Speaker: 2\"" in host.screen())
    }
}

package biz.i20.campuzcore.component.fire

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// Happening now with rating on (and no note mode): the overrunning Opening remarks (ended by its dates, still active on the
// server), at the Foyer stage, is picked, fired at and, once the server calls it inactive, the screen offers the next active event, Keynote at the Main stage.
@RunWith(RobolectricTestRunner::class)
class FireEventJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "lists", "media").apply {
        StandInServer.merge(this, JsonParser.parseString("""{"project": {"settings": {"rating": true}}}""").asJsonObject)
    }).launch()

    @After
    fun stop() = host.stop()

    @Test
    fun aPickedEventTakesReactionsAndWhenItEndsTheNextOneIsOffered() {
        listOf("tap @nav_btn", "wait", "tap Happening now", "wait 31", "tap Foyer stage", "wait").forEach(host::step)
        assertTrue(host.screen(), "@fire_button" in host.screen() && "@place_name \"Foyer stage\"" in host.screen() && "@user_marks \"Yours: 0\"" in host.screen())

        listOf("tap @fire_button", "wait", "back", "wait").forEach(host::step)
        assertTrue(host.screen(), "@user_marks \"Yours: 1\"" in host.screen())

        host.step("""seed {"media": {"fireEvents": [{"id": 10, "status": "inactive"}]}}""")
        listOf("wait 31", "wait").forEach(host::step)
        val choose = host.screen()
        assertTrue(choose, "@place_name \"Main stage\"" in choose && "@select_button" in choose && "@place_name \"Foyer stage\"" in choose)

        listOf("tap @select_button", "wait").forEach(host::step)
        assertTrue(host.screen(), "@fire_button" in host.screen() && "@place_name \"Main stage\"" in host.screen())
    }
}

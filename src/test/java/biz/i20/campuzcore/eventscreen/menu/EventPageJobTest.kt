package biz.i20.campuzcore.eventscreen.menu

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost
import java.io.File

// The event with its sign-in and schedule areas alone, so that the drawer holds few entries.
@RunWith(RobolectricTestRunner::class)
class EventPageJobTest {

    private val host = AppHost(JsonObject().apply {
        listOf("navigation", "accounts", "schedule").forEach { StandInServer.merge(this, JsonParser.parseString(File(AppHost.seedDir, "$it.json").readText()).asJsonObject) }
    })

    @After
    fun stop() = host.stop()

    @Test
    fun theEventPageShowsItsTimesAndInfoAndItsBookmarkReachesTheServer() {
        host.launch()
        listOf("tap @nav_btn", "tap Members area", "tap @agreement_cb", "type @email olga@example.org", "type @password pw", "tap @login_btn", "wait",
            "tap @nav_btn", "wait", "scroll", "scroll", "tap Schedule", "tap Product demo", "wait").forEach(host::step)
        val page = host.screen()
        assertTrue(page, "\"11:00 - 12:00\"" in page && "\"Hands-on demo of the new release.\"" in page && "@favorite_btn unchecked" in page)

        host.step("tap @favorite_btn")
        assertTrue(host.screen(), "\"Added to bookmarks\"" in host.screen() && "@favorite_btn checked" in host.screen())
        assertEquals(setOf("event/7003"), host.server.marks["favorite:701"])
    }
}

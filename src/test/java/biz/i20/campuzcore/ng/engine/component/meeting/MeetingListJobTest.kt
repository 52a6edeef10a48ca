package biz.i20.campuzcore.ng.engine.component.meeting

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost
import java.io.File

// The event with its sign-in and schedule areas alone.
@RunWith(RobolectricTestRunner::class)
class MeetingListJobTest {

    private val host = AppHost(JsonObject().apply {
        listOf("navigation", "accounts", "schedule").forEach { StandInServer.merge(this, JsonParser.parseString(File(AppHost.seedDir, "$it.json").readText()).asJsonObject) }
    })

    @After
    fun stop() = host.stop()

    @Test
    fun theListHoldsTheUsersOwnMeetingAndTheOneSheIsInvitedTo() {
        host.launch()
        listOf("tap @nav_btn", "tap Members area", "tap @agreement_cb", "type @email olga@example.org", "type @password pw", "tap @login_btn", "wait",
            "tap @nav_btn", "wait", "tap Meetings", "wait").forEach(host::step)
        val list = host.screen()
        assertTrue(list, "\"Partnership talk\"" in list && "\"Coffee with Irina\"" in list && "\"Meeting list invite from: Petrova Irina\"" in list)
    }
}

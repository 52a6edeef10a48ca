package biz.i20.campuzcore.ng.engine.component.record

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in, schedule (the bookings) and places (their service centres) areas alone; the booking edited
// below is still to come (a day from now), as a booking taken for a time already past can't be saved.
@RunWith(RobolectricTestRunner::class)
class RecordJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule", "places").apply {
        val booking = getAsJsonObject("project").getAsJsonArray("content").map { it.asJsonObject }.single { it.get("type").asString == "record" }
            .getAsJsonArray("data").map { it.asJsonObject }.single { it.get("id").asInt == 7201 }
        listOf("dateStart", "dateEnd").forEach { booking.addProperty(it, System.currentTimeMillis() / 1000 + 86400) }
    })

    @After
    fun stop() = host.stop()

    @Test
    fun theBookingsAreListedByStatusAndAnEditedOneIsSaved() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap Bookings", "wait").forEach(host::step)
        val list = host.screen()
        assertTrue(list, "\"Planned records\"" in list && "\"Consultation at the info desk\"" in list && "\"Confirmed\"" in list)

        listOf("tap Consultation at the info desk", "wait", "type @input Badge reprint and photo", "tap Save").forEach(host::step)
        assertTrue(host.screen(), "\"The appointment is updated\"" in host.screen())
        assertEquals("Badge reprint and photo", host.server.entity("record", 7201)!!.get("info").asString)
    }
}

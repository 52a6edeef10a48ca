/*
 * Opens one exhibitor from the drawer's list and checks its description, phone, e-mail and web
 * address on the page.
 */
package biz.i20.campuzcore.exhibit

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// An exhibitor's page (drawer, "Exhibitors", a row): its description and contact rows.
@RunWith(RobolectricTestRunner::class)
class ExhibitorPageJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anExhibitorsPageShowsItsContacts() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Exhibitors", "tap UrbanTech").forEach(host::step)
        // The screen is read again for each text, so each check sees the page as it is at that
        // moment.
        listOf("\"Sensors for smart streets.\"", "\"+7 495 111 11 11\"", "\"hello@urbantech.example\"", "\"https://urbantech.example\"")
            .forEach { assertTrue(host.screen(), it in host.screen()) }
    }
}

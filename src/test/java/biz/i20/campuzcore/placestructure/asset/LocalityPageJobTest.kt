/*
 * Opens the Old town entry from the Halls list and checks its page for the description text and a
 * contact's name.
 */
package biz.i20.campuzcore.placestructure.asset

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A place of kind "locality" opens its media page: its text and its contacts.
@RunWith(RobolectricTestRunner::class)
class LocalityPageJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theLocalityShowsItsDescriptionAndContacts() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Halls", "tap Old town").forEach(host::step)
        // The screen is read once, so both assertions check the same rendering.
        val screen = host.screen()
        assertTrue(screen, "@description \"Walks between the venues through the old streets.\"" in screen)
        // The contact's name is matched in the view with id name.
        assertTrue(screen, "@name \"Volkova Anna\"" in screen)
    }
}

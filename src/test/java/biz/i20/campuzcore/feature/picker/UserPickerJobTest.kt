/*
 * Signs a member in and opens the new-meeting form's participant picker. It searches by a name
 * fragment, picks one user and confirms. It then checks that the form shows that user.
 */
package biz.i20.campuzcore.feature.picker

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The new-meeting form (directory seed) picks its participants from the server's users, found by name.
@RunWith(RobolectricTestRunner::class)
class UserPickerJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theSearchNarrowsTheUsersAndThePickedOneJoinsTheMeeting() {
        host.signInAsMember("olga@example.org")
        // The fragment "orl" must keep both names that contain it and drop Kovac Marta, which does
        // not.
        listOf("tap @nav_btn", "wait", "tap New meeting", "tap Choose participants", "type @search_view orl").forEach(host::step)
        val found = host.screen()
        assertTrue(found, "@title \"Orlov Boris\"" in found && "@title \"Orlova Vera\"" in found)
        assertFalse(found, "Kovac Marta" in found)
        host.step("tap Orlov Boris")
        // The done icon returns to the form, which is recognised by its top bar title in the next
        // check.
        host.step("tap icon ic_done")
        val form = host.screen()
        assertTrue(form, "@component_top_bar_title \"New meeting\"" in form && "@name \"Orlov Boris\"" in form)
    }
}

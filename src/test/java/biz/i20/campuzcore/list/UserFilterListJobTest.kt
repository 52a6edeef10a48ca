/*
 * Signs Marta in through the drawer's Sign in screen, then opens Alumni and ticks one education.
 * The list must then show that education's graduates instead of the first users.
 */
package biz.i20.campuzcore.list

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The participants by education, signed in: the server's users, narrowed to the graduates of the education ticked.
@RunWith(RobolectricTestRunner::class)
class UserFilterListJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    /**
     * Opens a drawer entry by its title, scrolling the drawer at most 12 times and only while that
     * title is not on screen.
     */
    private fun open(entry: String) {
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(12) { if ("@title \"$entry\"" !in host.screen()) host.step("scroll") }
        host.step("tap $entry")
    }

    @Test
    fun tickingAnEducationNarrowsTheParticipants() {
        open("Sign in")
        listOf("tap Username", "type @email marta@example.org", "type @password pw", "tap @agreement_cb", "tap @login_btn", "wait")
            .forEach(host::step)
        open("Alumni")
        // Either name passes before filtering, so only one of the two users needs to be on the
        // first screen.
        assertTrue(host.screen(), "@title \"Kovac Marta\"" in host.screen() || "@title \"Lee Ann\"" in host.screen())
        host.step("tap Academy of arts")
        val screen = host.screen()
        assertTrue(screen, "@title \"Berg Nils\"" in screen && "@title \"Hoff Lena\"" in screen)
        assertFalse(screen, "Kovac Marta" in screen || "Lee Ann" in screen)
    }
}

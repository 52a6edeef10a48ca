/*
 * Signs Boris in by username, opens his own profile and checks its fields. It then opens the
 * participants list and one participant's profile. Every check goes through assertShown against
 * one screen snapshot.
 */
package biz.i20.campuzcore.component.userprofile

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// My profile from the drawer, then the participants' rows and another user's profile opened from them.
@RunWith(RobolectricTestRunner::class)
class UserProfileJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * Takes a single snapshot and asserts that each text is in it, using the whole snapshot as the
     * failure message.
     */
    private fun assertShown(vararg texts: String) = host.screen().let { screen -> texts.forEach { assertTrue(screen, it in screen) } }

    @Test
    fun myProfileAndAParticipantsProfileShowTheirFields() {
        host.launch()
        // Scrolls the drawer to reach Sign in and switches to the username form. It then taps the
        // agreement box and logs in with the bare name boris before reopening the drawer.
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap My profile").forEach(host::step)
        assertShown("@name \"Boris\"", "@company \"Northwind\"", "\"Moscow\"", "\"boris@example.org\"")

        listOf("tap @nav_btn", "wait", "tap Participants").forEach(host::step)
        // Rows show the surname first, as in "Novak Clara", and the tap below uses that same row
        // text.
        assertShown("@title \"Lee Ann\"", "@profession \"Product manager\"", "@title \"Novak Clara\"", "@profession \"Designer\"")
        host.step("tap Novak Clara")
        assertShown("@name \"Clara\"", "@company \"Contoso\"", "\"Perm\"")
    }
}

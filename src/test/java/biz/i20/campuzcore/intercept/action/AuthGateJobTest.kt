/*
 * Follows a signed-out user into the members area, signs in from the form it shows, and opens the
 * area again to reach its content. The host is seeded with the navigation and accounts data only
 * and is launched as the field is set.
 */
package biz.i20.campuzcore.intercept.action

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event's own file and the accounts area's users.
@RunWith(RobolectricTestRunner::class)
class AuthGateJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts")).launch()

    @After
    fun stop() = host.stop()

    @Test
    fun membersAreaAsksToSignInAndOpensOnceSignedIn() {
        listOf("tap @nav_btn", "wait", "tap Members area").forEach(host::step)
        // While signed out, the entry shows the sign-in form in place of the members' text.
        assertTrue("@login_btn \"Sign in\"" in host.screen() && "signed-in members" !in host.screen())

        // The agreement box is ticked before the login tap, with an account taken from the
        // accounts seed.
        listOf("tap @agreement_cb", "type @email ann@example.org", "type @password secret1", "tap @login_btn").forEach(host::step)
        assertTrue("@text \"Authorization success\"" in host.screen())

        // After the success message, opening the same entry again must show the members' content.
        listOf("tap @nav_btn", "wait", "tap Members area").forEach(host::step)
        assertTrue(host.screen(), "\"Slides and recordings for signed-in members.\"" in host.screen())
    }
}

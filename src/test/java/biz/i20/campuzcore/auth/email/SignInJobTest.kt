/*
 * Drives the sign-in page from the drawer once for each password tab, and reads the signed-in
 * user's id from UserManager after each sign-in. The E-mail tab first gets a wrong password and
 * then an empty one. The first shows the server's refusal and the second the field's own
 * "Password" prompt. Neither leaves the page, so the next attempt types over the same fields.
 */
package biz.i20.campuzcore.auth.email

import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Sign-in by password on the sign-in page's E-mail, Username and Access code tabs (drawer, "Sign in"), as the user fills them in.
@RunWith(RobolectricTestRunner::class)
class SignInJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * The tab and the agreement checkbox must already be set, because this helper only fills the
     * two fields and presses the button.
     */
    private fun signIn(login: String, password: String) {
        host.step("type @email $login")
        host.step("type @password $password")
        host.step("tap @login_btn")
    }

    private fun signedInId() = UserManager.getCurrent().getUserInfo().id

    private fun assertShown(text: String) = host.screen().let { assertTrue(it, text in it) }

    @Test
    fun eachPasswordTabSignsInAndAWrongOrEmptyPasswordIsRefused() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap E-mail", "tap @agreement_cb").forEach(host::step)
        signIn("ann@example.org", "wrong")
        assertShown("@text \"Unauthorized\"")
        signIn("ann@example.org", "")
        assertShown("@text \"Password\"")
        signIn("ann@example.org", "secret1")
        assertShown("@text \"Authorization success\"")
        assertShown("\"The event opens at nine in Hall A.\"")
        // 601, 602 and 603 are the ids expected for the three accounts, and each sign-in replaces
        // the current user.
        assertEquals(601, signedInId())

        // The drawer keeps its place: "Sign in" is in sight without scrolling.
        listOf("tap @nav_btn", "wait", "tap Sign in", "tap Username", "tap @agreement_cb").forEach(host::step)
        signIn("boris", "secret2")
        assertEquals(602, signedInId())

        listOf("tap @nav_btn", "wait", "tap Sign in", "tap Access code", "tap @agreement_cb").forEach(host::step)
        signIn("GUEST-603", "secret3")
        assertEquals(603, signedInId())
    }
}

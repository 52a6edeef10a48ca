/*
 * Launches and signs in with a username and password from the drawer's sign-in screen, then opens
 * My contacts and checks one contact's name and email rows.
 */
package biz.i20.campuzcore.usercontacts

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// My contacts from the drawer: the people the signed-in user met.
@RunWith(RobolectricTestRunner::class)
class MyContactsJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun myContactsListsThePeopleIMet() {
        host.launch()
        // One scroll reaches Sign in; the agreement box is ticked before the login button is
        // tapped.
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap My contacts").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@component_user_contacts_list_item_username \"Lee Ann\"" in screen)
        assertTrue(screen, "@component_user_contacts_list_item_email \"ann@example.org\"" in screen)
    }
}

/*
 * Signs in, opens the profile edit form, replaces the stored phone number and saves. It checks the
 * number kept on the server and the number shown on the profile page.
 */
package biz.i20.campuzcore.profile.edit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// My profile's phone field: the user clears the stored number and types another; the picker reports it valid and it is saved.
@RunWith(RobolectricTestRunner::class)
class PhoneEditJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aRetypedPhoneNumberIsSavedAndShownAgain() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap My profile", "tap @entity_option_icon").forEach(host::step)
        // The stored number is shown in the field without its country code, grouped as 900
        // 000-06-02.
        assertTrue(host.screen(), "@phone_number \"900 000-06-02\"" in host.screen())
        // The type step with no text empties the field before the ten new digits are typed.
        listOf("type @phone_number", "type @phone_number 9001234567", "tap @btn_create").forEach(host::step)
        // The ten typed digits reach the server with +7 in front: 9001234567 becomes
        // "+79001234567".
        assertEquals("+79001234567", host.server.users.single { it.get("id").asInt == 602 }.get("phone").asString)
        listOf("tap @nav_btn", "wait", "tap My profile").forEach(host::step)
        // The profile page shows the number in the full form the server stored.
        assertTrue(host.screen(), "\"+79001234567\"" in host.screen())
    }
}

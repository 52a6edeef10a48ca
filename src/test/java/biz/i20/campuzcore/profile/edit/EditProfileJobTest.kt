package biz.i20.campuzcore.profile.edit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// My profile's edit option: the form shows the profile's fields; an edited name is saved on the server and shown again.
@RunWith(RobolectricTestRunner::class)
class EditProfileJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anEditedNameIsSavedAndShownAgain() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap My profile", "tap @entity_option_icon").forEach(host::step)
        assertTrue(host.screen(), "@edit_text \"Boris\"" in host.screen() && "@edit_text \"Moscow\"" in host.screen())
        // The second field is the first name (the surname comes first).
        host.step("type @edit_text#2 Borislav")
        host.step("tap @btn_create")
        assertEquals("Borislav", host.server.users.single { it.get("id").asInt == 602 }.get("name").asString)
        listOf("tap @nav_btn", "wait", "tap My profile").forEach(host::step)
        assertTrue(host.screen(), "@name \"Borislav\"" in host.screen())
    }
}

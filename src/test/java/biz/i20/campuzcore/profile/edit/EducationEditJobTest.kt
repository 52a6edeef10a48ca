/*
 * Signs in and opens the profile's edit form, where it adds an education with a faculty picked
 * from a list and two years, then saves. It checks the user's record on the server and the form
 * after reopening it from the drawer.
 */
package biz.i20.campuzcore.profile.edit

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// My profile's education: a faculty picked from the list (Done returns to the form), admission and graduation years; saved and shown again.
@RunWith(RobolectricTestRunner::class)
class EducationEditJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPickedFacultyIsSavedAndShownAgain() {
        host.launch()
        // Signs in with a username and password, ticking the agreement box first, then opens My
        // profile and its edit option.
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap My profile", "tap @entity_option_icon",
            "tap Add education", "tap @institution", "tap Moscow State University", "tap icon ic_done").forEach(host::step)
        // After Done on the faculty list, the form shows the picked faculty in the institution
        // field.
        assertTrue(host.screen(), "@institution \"Moscow State University\"" in host.screen())
        listOf("tap @admission_year", "tap 1953", "tap @graduation_year", "tap 1957", "tap @btn_create").forEach(host::step)
        // User 602's educations are checked as raw JSON text, so the match depends on the key and
        // number being written with no spaces.
        assertTrue(host.server.users.single { it.get("id").asInt == 602 }.get("educations").toString().contains("\"degreeId\":6302"))
        listOf("tap @nav_btn", "wait", "tap My profile", "tap @entity_option_icon").forEach(host::step)
        // The form is opened again from the drawer, so the values shown are those read back after
        // saving.
        assertTrue(host.screen(), "@institution \"Moscow State University\"" in host.screen() && "@graduation_year \"1957\"" in host.screen())
    }
}

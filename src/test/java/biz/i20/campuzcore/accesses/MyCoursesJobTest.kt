package biz.i20.campuzcore.accesses

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// My courses (drawer): Ann's course and video tabs list the programs her user info grants. The screen asks for the user
// info as it is built and its tabs take it as they subscribe; the stand-in answers before the tabs are laid out (a phone's
// network is slower), so the test asks again once they are up, as the screen does.
@RunWith(RobolectricTestRunner::class)
class MyCoursesJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theTabsListTheProgramsOfMyAccess() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap My courses", "wait").forEach(host::step)
        UserInfoRepository.fetchUserInfo()
        host.step("wait")
        assertTrue(host.screen(), "Mobile apps course" in host.screen())
    }
}

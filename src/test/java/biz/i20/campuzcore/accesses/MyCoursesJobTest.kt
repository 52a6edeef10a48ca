package biz.i20.campuzcore.accesses

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// My courses (drawer): Ann's course and video tabs list the programs her user info grants. The screen asks for the user
// info as it is built and its tabs, laid out after the answer came, take the latest answer as they subscribe. My videos
// (drawer, the video tab as a screen of its own) asks nothing itself: it lists the answer My courses got earlier.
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
        assertTrue(host.screen(), "Mobile apps course" in host.screen() && "Keynote recording" in host.screen())
    }

    @Test
    fun myVideosListsTheVideosOfMyAccessOnceMyCoursesAsked() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap My courses", "wait", "back", "wait", "tap @nav_btn", "wait", "tap My videos", "wait")
            .forEach(host::step)
        assertTrue(host.screen(), "Keynote recording" in host.screen() && "Closing panel recording" !in host.screen())
    }
}

package biz.i20.campuzcore.group.tabs

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A group's page from the drawer: its header and its participants tab, served by the group's users list.
@RunWith(RobolectricTestRunner::class)
class GroupJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun groupPageShowsItsHeaderAndParticipants() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Speakers group").forEach(host::step)
        val screen = host.screen()
        listOf("@title \"Speakers\"", "@comment \"Talks on both days\"", "\"Everyone who gives a talk.\"", "\"Participants\"",
            "@text \"Ann\"", "@text \"Boris\"").forEach { assertTrue(screen, it in screen) }
    }
}

package biz.i20.campuzcore.group.list

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The groups list from the drawer ("All groups"): a row a group with its comment; a row opens that group's page.
@RunWith(RobolectricTestRunner::class)
class GroupListJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theListShowsEachGroupAndARowOpensItsPage() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap All groups").forEach(host::step)
        val list = host.screen()
        listOf("@name \"Speakers\"", "@comment \"Talks on both days\"", "@name \"Volunteers\"", "@comment \"At the desks\"")
            .forEach { assertTrue(list, it in list) }
        host.step("tap Volunteers")
        val page = host.screen()
        listOf("@title \"Volunteers\"", "@text \"Clara\"", "@text \"Dmitry\"").forEach { assertTrue(page, it in page) }
    }
}

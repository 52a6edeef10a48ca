/*
 * Opens the news list from the drawer and checks that item 25 heads it. It then scrolls the list
 * and gathers every screen, so later pages and the missing draft can be checked together.
 */
package biz.i20.campuzcore.list

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The news from the drawer: published news, newest first, 20 a page; scrolling down loads the next page.
@RunWith(RobolectricTestRunner::class)
class NewsListJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun scrollingPastTheFirstPageLoadsTheNextAndLeavesOutDrafts() {
        host.step("tap @nav_btn")
        host.step("wait")
        // Scrolls the drawer only while the News entry is absent, and at most 12 times.
        repeat(12) { if ("@title \"News\"" !in host.screen()) host.step("scroll") }
        host.step("tap News")
        assertTrue(host.screen(), "@title \"News item 25\"" in host.screen())
        val seen = StringBuilder()
        // Each screen is appended after its scroll, so rows that scroll away stay in the text the
        // asserts read.
        repeat(12) { host.step("scroll @list"); seen.append(host.screen()) }
        assertTrue(seen.toString(), "@title \"News item 5\"" in seen && "@title \"News item 1\"" in seen)
        assertFalse("Draft announcement" in seen)
    }
}

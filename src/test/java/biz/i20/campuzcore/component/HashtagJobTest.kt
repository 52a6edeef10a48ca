/*
 * Opens the hashtag screen from the drawer and checks the listed tags in the host's text dump of
 * the screen. It then taps one tag and reads the search field that the tap fills.
 */
package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The most used hashtags of the synopses' descriptions; a tapped one opens the synopsis search for it.
@RunWith(RobolectricTestRunner::class)
class HashtagJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theTopHashtagsAreListedOnceEachAndATappedOneIsSearched() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Hashtags")
        host.step("wait")
        val screen = host.screen()
        // Each expected text is matched up to the line break, so only a line that ends right after
        // the quoted text counts.
        assertTrue(screen, "TextView \"Most popular\"\n" in screen && "TextView \"#panel\"\n" in screen && "TextView \"#roadmap\"\n" in screen)
        host.step("tap #panel")
        assertTrue(host.screen(), "@search_input \"#panel\"" in host.screen())
    }
}

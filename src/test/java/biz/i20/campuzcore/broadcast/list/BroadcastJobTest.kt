/*
 * Scrolls the drawer three times to reach Broadcasts, then scrolls the list twice to meet a Live,
 * a Planned and a Finished broadcast in turn. Opening the finished one checks its title and status
 * tag. The test then takes the WebView out of the player wrapper and reads the HTML it last
 * loaded.
 */
package biz.i20.campuzcore.broadcast.list

import android.view.ViewGroup
import android.webkit.WebView
import biz.i20.campuzcore.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.start.AppHost

// The broadcast list from the drawer (the stand-in's broadcasts with their status), then a broadcast's own screen.
@RunWith(RobolectricTestRunner::class)
class BroadcastJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theListShowsEachBroadcastsStatusAndABroadcastOpensWithItsInfoAndEmbeddedPlayer() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(3) { host.step("scroll") }
        host.step("tap Broadcasts")
        host.step("wait")
        assertTrue(host.screen(), "\"Opening keynote live\"" in host.screen() && "@status \"Live\"" in host.screen())
        host.step("scroll @list")
        assertTrue(host.screen(), "@status \"Planned\"" in host.screen())
        host.step("scroll @list")
        assertTrue(host.screen(), "\"Day one recap\"" in host.screen() && "@status \"Finished\"" in host.screen())
        host.step("tap Day one recap")
        val screen = host.screen()
        assertTrue(screen, "@title \"Day one recap\"" in screen && "@status_tag \"Finished\"" in screen)
        // The embedded player: the broadcast's embed code in the player's page.
        val player = host.activity!!.findViewById<ViewGroup>(R.id.player_wrapper).getChildAt(0) as WebView
        // Robolectric's shadow records the data last passed to the WebView's loadData. orEmpty
        // turns a WebView that loaded nothing into an empty page, so the assertion fails with the
        // page text rather than a null error.
        val page = shadowOf(player).lastLoadData?.data.orEmpty()
        assertTrue(page, "src=\"https://video.example/embed/603\"" in page)
    }
}

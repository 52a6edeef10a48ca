/*
 * Opens a broadcast from the drawer, then reads the HTML last given to the player's WebView
 * through Robolectric's shadow and looks for the video id.
 */
package biz.i20.campuzcore.translation.pager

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

// A YouTube broadcast plays in the YouTube player page, its video id from the broadcast's link.
@RunWith(RobolectricTestRunner::class)
class YoutubeBroadcastJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aYoutubeBroadcastLoadsItsVideoInTheYoutubePlayer() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Broadcasts")
        host.step("wait")
        host.step("tap Panel: the next decade")
        assertTrue(host.screen(), "@title \"Panel: the next decade\"" in host.screen())
        // The player is taken as player_wrapper's first child; the cast throws if that child isn't
        // a WebView.
        val player = host.activity!!.findViewById<ViewGroup>(R.id.player_wrapper).getChildAt(0) as WebView
        // With no loaded data the page is empty, so the next assert fails and prints an empty
        // message.
        val page = shadowOf(player).lastLoadData?.data.orEmpty()
        assertTrue(page, "videoId: 'zlvPanel602'" in page)
    }
}

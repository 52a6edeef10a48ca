/*
 * Opens the drawer, scrolls to the Venue web page entry and taps it. It reads the WebView's last
 * loaded URL through Robolectric's shadow and checks it is the server's base URL with
 * files/venue.html appended.
 */
package biz.i20.campuzcore.web

import android.webkit.WebView
import biz.i20.campuzcore.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.start.AppHost

// A web page entry of the drawer loads its page, served by the stand-in, in the screen's WebView.
@RunWith(RobolectricTestRunner::class)
class WebPageJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theVenuePageLoadsInTheWebView() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        // The entry is tapped by its label, so it must be on screen after SCROLLS scrolls.
        repeat(SCROLLS) { host.step("scroll") }
        host.step("tap Venue web page")
        // !! fails the test if no activity is showing.
        val web = host.activity!!.findViewById<WebView>(R.id.web_view)
        assertEquals(host.server.baseUrl + "files/venue.html", shadowOf(web).lastLoadedUrl)
    }

    companion object {
        const val SCROLLS = 3
    }
}

/*
 * Follows one article from the news list to its page and checks both dates. It reads the HTML
 * handed to the page's WebView and taps like, which the server records as a mark.
 */
package biz.i20.campuzcore.news.view

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera opens a news article from the news list (its row and its page dated as the seed dates it), reads its
// HTML body and likes it.
@RunWith(RobolectricTestRunner::class)
class NewsArticleJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aNewsArticleOpensFromTheListAndTakesALike() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap News").forEach(host::step)
        repeat(16) { if ("\"Doors open at nine\"" !in host.screen()) host.step("scroll @list") }
        // Cuts the screen text from the article's title to its @likes, so the date check reads
        // only that row. If the title is absent, the row is empty and the check fails.
        val row = host.screen().substringAfter("@title \"Doors open at nine\"", "").substringBefore("@likes")
        assertTrue(host.screen(), "@date \"16 June\"" in row)
        host.step("tap Doors open at nine")
        assertTrue(host.screen(), "TextView \"Doors open at nine\"" in host.screen() && "\"#opening\"" in host.screen())
        assertTrue(host.screen(), "@date \"16 June\"" in host.screen())
        // Reads, through the WebView's Robolectric shadow, the data last passed to loadData.
        val body = shadowOf(webViewIn(host.activity!!.window.decorView)).lastLoadData.data
        assertTrue(body, "<b>9:00</b> in the main hall" in body && "<body>" in body)
        host.step("tap @likes")
        assertTrue(host.screen(), "@likes \"1\" checked" in host.screen())
        // The server's marks under like:9101 must include news/9501.
        assertTrue("news/9501" in host.server.marks["like:9101"].orEmpty())
    }

    /**
     * Searches depth first: it returns the view itself if it is a WebView, otherwise the first
     * match among a group's children in order, otherwise null.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }
}

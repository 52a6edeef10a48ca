package biz.i20.campuzcore.news.workshop

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start, with the news setting on: Igor, who may write news but not moderate, suggests an article; the server
// keeps it for review. Vera, who moderates, opens it from the news list and publishes it.
@RunWith(RobolectricTestRunner::class)
class NewsSuggestJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun status() = host.server.entities["news"]!!.values.single { it.get("name").asString == "Bring your badge" }
        .get("publicationStatus").asString

    @Test
    fun aWriterSuggestsAnArticleAndTheModeratorPublishesIt() {
        host.launch()
        host.signInByEmail("igor@example.org", "chat-igor")
        listOf("tap @nav_btn", "wait", "tap News", "tap icon ic_add", "wait", "type @title_edittext Bring your badge",
            "type @info_edittext Badges are checked at every door.", "tap Suggest", "wait").forEach(host::step)
        assertTrue(status(), status() == "needs_review")
        listOf("back", "wait").forEach(host::step)
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Alumni", "tap @nav_btn", "wait", "tap News", "wait", "tap Bring your badge", "wait",
            "tap icon ic_edit_new_24dp", "wait", "tap Publish", "wait").forEach(host::step)
        assertTrue(host.screen(), status() == "published")
    }
}

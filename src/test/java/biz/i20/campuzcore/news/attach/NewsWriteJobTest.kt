package biz.i20.campuzcore.news.attach

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera, who may moderate news, writes an article from the news list's "+"; the server keeps it
// published and the news list shows it first.
@RunWith(RobolectricTestRunner::class)
class NewsWriteJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aNewsArticleWrittenInTheWorkshopIsPublishedAndListed() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap News", "tap icon ic_add", "wait", "type @title_edittext Lunch moves to noon",
            "type @info_edittext Lunch is served at twelve on the terrace.", "tap Publish", "wait").forEach(host::step)
        val saved = host.server.entities["news"]!!.values.single { it.get("name").asString == "Lunch moves to noon" }
        assertTrue(saved.toString(), saved.get("publicationStatus").asString == "published" && "terrace" in saved.get("info").asString)
        listOf("back", "wait", "tap @nav_btn", "wait", "tap Alumni", "tap @nav_btn", "wait", "tap News", "wait").forEach(host::step)
        assertTrue(host.screen(), "\"Lunch moves to noon\"" in host.screen().substringAfter("RecyclerView @list"))
    }
}

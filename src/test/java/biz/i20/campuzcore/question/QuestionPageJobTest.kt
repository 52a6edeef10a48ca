package biz.i20.campuzcore.question

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera taps the "ask the organiser" filler, fills the question page and sends it; the server starts a
// discussion about Nina with it, and the chat with Nina opens.
@RunWith(RobolectricTestRunner::class)
class QuestionPageJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aQuestionSentFromTheQuestionPageStartsADiscussion() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Ask the organiser", "tap @send_icon", "wait", "type @theme_input Badges",
            "type @comment_input Where do speakers collect their badges?", "tap icon ic_send_black_24dp", "wait").forEach(host::step)
        assertTrue(host.screen(), "@component_top_bar_title \"Sokolova Nina\"" in host.screen())
        val discussion = host.server.entities["channel"]!!.values.single { it.get("channelType").asString == "discussion" && it.get("name")?.asString == "Nina" }
        assertTrue(host.server.entities["post"]!!.values.any { it.get("channel").asInt == discussion.get("id").asInt && it.get("info").asString == "Badges" })
    }
}

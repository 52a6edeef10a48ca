/*
 * Runs as a guest with no sign-in: opens an event page from the day program and asks a question,
 * then checks the confirmation on screen and the stored post on the server.
 */
package biz.i20.campuzcore.question

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// From the start: a guest asks a question from an event's page; it goes to the event's feedback channel.
@RunWith(RobolectricTestRunner::class)
class AskQuestionJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aQuestionAskedOnAnEventPageIsPostedToItsFeedbackChannel() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Program by day", "tap Product demo", "tap Ask a question",
            "type @input Will the demo be recorded?", "tap ASK").forEach(host::step)
        assertTrue(host.screen(), "\"Your question has been sent\"" in host.screen())
        // The feedback channel is found by its subject "event/7003"; the ?. lets channels without
        // a subject be skipped rather than throw.
        val channel = host.server.entities["channel"]!!.values.single { it.get("subject")?.asString == "event/7003" }
        assertTrue(host.server.entities["post"]!!.values.any { it.get("channel").asInt == channel.get("id").asInt && it.get("info").asString == "Will the demo be recorded?" })
    }
}

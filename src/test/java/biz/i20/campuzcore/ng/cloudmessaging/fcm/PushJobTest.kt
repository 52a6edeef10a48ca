package biz.i20.campuzcore.ng.cloudmessaging.fcm

import android.app.NotificationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: pushes delivered to the app's messaging service, shown, handed to the open screen, tapped and opened.
@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun notifications() = shadowOf(host.app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aPushIsShownInTheBackgroundOpensWhereItPointsAndIsTakenByTheOpenChat() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        val push = """push {"title": "Igor Petrov", "params": {"component": {"entity": {"id": 9304, "type": "channel", "posts": [{"id": 9405}]}}}}"""
        host.step("away")
        host.step("""push {"title": "Coffee break", "params": {"info": "Coffee is served in Hall B"}}""")
        // A push without its text is dropped.
        host.step("""push {"title": "Empty", "params": {}}""")
        host.step(push)
        assertEquals(listOf("Coffee break", "Igor Petrov"), notifications().map { it.extras.getCharSequence("android.title").toString() }.sorted())

        // The tapped notification opens the chat it names (and clears the others).
        host.step("tap notification Igor Petrov")
        assertTrue(host.screen(), "@message_text \"Vera, shall we meet after lunch?\"" in host.screen())
        // The open chat takes a push of its own channel: no notification is posted.
        host.step(push)
        assertTrue(notifications().isEmpty())

        host.step("away")
        host.step("""push {"title": "Coffee break", "params": {"info": "Coffee is served in Hall B"}}""")
        host.step("tap notification Coffee break")
        assertTrue(host.screen(), "== dialog" in host.screen() && "@message \"Coffee is served in Hall B\"" in host.screen())
    }
}

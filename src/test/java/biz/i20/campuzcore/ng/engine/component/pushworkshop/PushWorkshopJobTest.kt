/*
 * A user with push rights opens a planned push from Push messages. The test checks that its editor
 * is locked, shows the planned time and the addressee count, and then that deleting the push
 * removes entity 9702 on the server.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: a planned push opens in the push editor, locked for edits, and is deleted there.
@RunWith(RobolectricTestRunner::class)
class PushWorkshopJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPlannedPushOpensInTheEditorAndIsDeletedThere() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Push messages",
            "tap The closing party").forEach(host::step)
        val editor = host.screen()
        // For a planned push, Save is labelled Update and is unchecked and disabled.
        assertTrue(editor, "@save \"Update\" unchecked disabled" in editor && "\"1 January 2030 0:00\"" in editor)
        assertTrue(editor, "@summary \"Addressees selected\u00a02\"" in editor)
        listOf("tap Delete", "tap Yes", "wait").forEach(host::step)
        assertFalse(host.server.entities["push"]!!.containsKey(9702))
    }
}

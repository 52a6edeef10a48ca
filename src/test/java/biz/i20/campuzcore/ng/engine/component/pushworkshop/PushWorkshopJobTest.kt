package biz.i20.campuzcore.ng.engine.component.pushworkshop

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// From the start: a planned push opens in the push editor, locked for edits, and is deleted there.
@RunWith(RobolectricTestRunner::class)
class PushWorkshopJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPlannedPushOpensInTheEditorAndIsDeletedThere() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "wait", "tap E-mail", "wait", "type @email vera@example.org",
            "type @password chat-vera", "tap @agreement_cb", "tap @login_btn", "wait", "tap @nav_btn", "wait", "tap Push messages",
            "tap The closing party").forEach(host::step)
        val editor = host.screen()
        assertTrue(editor, "@save \"Update\" unchecked disabled" in editor && "\"1 January 2030 0:00\"" in editor)
        assertTrue(editor, "@summary \"Addressees selected\u00a02\"" in editor)
        listOf("tap Delete", "tap Yes", "wait").forEach(host::step)
        assertFalse(host.server.entities["push"]!!.containsKey(9702))
    }
}

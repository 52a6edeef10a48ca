package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// One of my synopses deleted from its row's menu: the server hides it, so the list opened again no longer holds it.
@RunWith(RobolectricTestRunner::class)
class SynopsisDeleteJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun openMySynopses() {
        listOf("tap @nav_btn", "wait").forEach(host::step)
        repeat(SynopsisJobTest.SCROLLS) { host.step("scroll") }
        listOf("tap My synopses", "wait").forEach(host::step)
    }

    @Test
    fun aDeletedSynopsisIsGoneWhenTheListOpensAgain() {
        host.launch()
        openMySynopses()
        listOf("tap @menu_button", "tap Delete", "wait", "back").forEach(host::step)
        openMySynopses()
        val screen = host.screen()
        assertTrue(screen, "@title \"Panel wrap-up #panel #ai\"" !in screen && "@title \"A sharp question on #ai\"" in screen)
    }
}

package biz.i20.campuzcore.helpdoc

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The help document from the drawer: the seeded PDF downloads and its two pages show.
@RunWith(RobolectricTestRunner::class)
class HelpDocumentJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theHelpEntryShowsTheDocumentsPages() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Help")
        host.step("wait")
        val screen = host.screen()
        assertTrue(screen, Regex("PDFView @web\\n\\s+ImageView\\n\\s+ImageView\\n").containsMatchIn(screen))
    }
}

package biz.i20.campuzcore.ng.engine.component.access

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// The QR scanner (drawer, "QR scanner") reads a participant's badge: signed in as Ann, the camera shows Boris's code.
@RunWith(RobolectricTestRunner::class)
class QrScannerJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aScannedBadgeShowsItsHolder() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap QR scanner").forEach(host::step)
        host.step("scan zalvero://content/user/602?uniqueNumber=1602")
        assertTrue(host.screen(), "@edit_text \"Orlov Boris\"" in host.screen())
    }
}

package biz.i20.campuzcore.ng.engine.component.access

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The QR scanner (drawer, "QR scanner") reads a participant's badge: signed in as Ann, the camera shows Boris's code.
@RunWith(RobolectricTestRunner::class)
class QrScannerJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aScannedBadgeShowsItsHolder() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Sign in", "tap E-mail", "tap @agreement_cb", "type @email ann@example.org",
            "type @password secret1", "tap @login_btn", "tap @nav_btn", "wait", "tap QR scanner").forEach(host::step)
        host.step("scan zalvero://content/user/602?uniqueNumber=1602")
        assertTrue(host.screen(), "@edit_text \"Orlov Boris\"" in host.screen())
    }
}

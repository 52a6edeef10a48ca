package biz.i20.campuzcore.userpoints.qr

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// Scan a badge (drawer, "Scan a badge"): Ann scans Boris's code and is offered to rate him.
@RunWith(RobolectricTestRunner::class)
class ScanBadgeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aScannedBadgeOpensTheRatingOfItsHolder() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap Scan a badge").forEach(host::step)
        host.step("scan zalvero://content/user/602?uniqueNumber=1602")
        assertTrue(host.screen(), "@component_user_point_add_vote_btn \"Rate user\"" in host.screen())
    }
}

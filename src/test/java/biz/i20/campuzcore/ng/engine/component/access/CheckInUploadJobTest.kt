package biz.i20.campuzcore.ng.engine.component.access

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.PointRoutes
import standin.start.AppHost
import standin.start.signInByEmail

// Access control (drawer, "Check-in"): Ann chooses the conference hall and scans Boris's badge; the check-in is queued
// and uploaded in the background (android-job's UploadTransactionsJob), and the server keeps it.
@RunWith(RobolectricTestRunner::class)
class CheckInUploadJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aScannedBadgeIsUploadedAsACheckInAtTheChosenPlace() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap Check-in", "wait", "tap icon ic_filter_settings", "wait", "tap @place", "wait",
            "tap Conference hall", "tap icon ic_done", "wait", "tap Scan a ticket", "wait",
            "scan zalvero://content/user/602?uniqueNumber=1602", "wait").forEach(host::step)
        val checkins = host.server.areas.filterIsInstance<PointRoutes>().single().checkins
        if (checkins.isEmpty) host.step("wait")

        val checkin = checkins.single().asJsonObject
        assertEquals(602, checkin.get("uid").asInt)
        assertEquals("Conference hall", checkin.getAsJsonObject("place").get("name").asString)
        assertEquals(listOf(AccessStatus.SENT), AccessInteractor.getInstance().transactions.map { it.status })
    }
}

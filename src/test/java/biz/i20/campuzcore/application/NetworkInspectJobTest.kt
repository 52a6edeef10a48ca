/*
 * Opens the debug menu with the secret-code broadcast, drags the debug drawer open, and checks
 * that the network inspector lists the project-info call. It then opens that call's Response tab,
 * where an Etag header must show.
 */
package biz.i20.campuzcore.application

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The debug menu's "Inspect network requests" opens Chuck's log of the app's calls, each with its request and response.
@RunWith(RobolectricTestRunner::class)
class NetworkInspectJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun inspectNetworkRequestsListsTheAppsCallsThroughChuck() {
        host.launch()
        host.step("broadcast android.provider.Telephony.SECRET_CODE android_secret_code://1234")
        // The drag starts near the drawer's right edge (0.995 across, halfway down) and ends at
        // 0.2 across, which pulls the drawer open.
        host.step("drag @dd_drawer_layout 0.995,0.5 0.2,0.5")
        host.step("tap Inspect network requests")
        assertTrue(host.screen(), "GET /api/v2/project/info" in host.screen())
        host.step("tap GET /api/v2/project/info")
        host.step("tap Response")
        val screen = host.screen()
        assertTrue(screen, "== TransactionActivity" in screen && "Etag: " in screen)
    }
}

package biz.i20.campuzcore.policy

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The sign-in page's links: the terms open the event's terms address, the contact line writes to the event's address.
@RunWith(RobolectricTestRunner::class)
class PolicyLinksJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theTermsAndTheContactAddressComeFromTheEventsSettings() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Sign in", "tap terms of use").forEach(host::step)
        host.screen().let { assertTrue(it, "VIEW ${host.server.baseUrl.removeSuffix("/api/v2/")}/terms" in it) }
        host.step("tap desk@zalvero.example")
        host.screen().let { assertTrue(it, "SENDTO mailto:desk@zalvero.example" in it) }
    }
}

package biz.i20.campuzcore.footer

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event with its banner area alone; signed out, the banner strip is empty and the footer's banner is the one image.
@RunWith(RobolectricTestRunner::class)
class WideBannerFooterJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "banners"))

    @After
    fun stop() = host.stop()

    @Test
    fun theFootersBannerOpensTheScreenItsActionNames() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Promo", "wait", "tap @image", "wait").forEach(host::step)
        assertTrue(host.screen(), "@component_top_bar_title \"About the event\"" in host.screen() && "\"Two days of talks and workshops.\"" in host.screen())
    }
}

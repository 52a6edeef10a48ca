package biz.i20.campuzcore.ui.activity.screen.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

@RunWith(RobolectricTestRunner::class)
class DrawerNavigationJobTest {

    private lateinit var host: AppHost

    // The navigation area's event alone, so that the first screen is its home screen.
    @Before
    fun launch() {
        host = AppHost(AppHost.seedOf("navigation")).launch()
    }

    @After
    fun stop() = host.stop()

    // A step, then a frame drawn, as a phone draws them: the drawer slides open or shut while it is drawn.
    private fun act(step: String) {
        host.step(step)
        val view = host.activity!!.window.decorView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        host.settle()
    }

    @Test
    fun menuOpensScreensInLineAsModalsAndAsMessagesAndBackReturns() {
        assertTrue("\"The event opens at nine in Hall A.\"" in host.screen())
        act("tap @nav_btn")
        assertTrue("MaterialTextView @title \"Venue card\"" in host.screen())

        act("tap About the event")
        val about = host.screen()
        assertTrue("@component_top_bar_title \"About the event\"" in about && "DrawerLayout" in about)

        host.step("back")
        assertTrue("@component_top_bar_title \"Home\"" in host.screen())

        act("tap @nav_btn")
        act("tap Venue card")
        val modal = host.screen()
        assertTrue("\"Main street 1, Hall A and Hall B.\"" in modal)
        assertFalse("DrawerLayout" in modal)

        host.step("back")
        assertTrue("@component_top_bar_title \"Home\"" in host.screen())

        act("tap @nav_btn")
        act("tap Wi-Fi")
        assertTrue("@message \"Network Event-Guest, password welcome2026\"" in host.screen())
        host.step("tap OK")

        // Eight taps on the title show the build version.
        repeat(8) { host.step("tap @component_top_bar_title") }
        assertTrue("Build version = 1.8.7" in host.screen())
    }
}

package biz.i20.campuzcore.theme

import android.widget.TextView
import biz.i20.campuzcore.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event's theme from project/info colours the app: the top bar's title takes its tint colour, and a theme the editors
// change reaches the app when it comes back to the foreground.
@RunWith(RobolectricTestRunner::class)
class ThemeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun titleColour() = host.activity!!.findViewById<TextView>(R.id.component_top_bar_title).currentTextColor

    @Test
    fun theTopBarTakesTheEventsTintColour() {
        host.launch()
        assertEquals(0xff1f3a5f.toInt(), titleColour())
        listOf("away", """seed {"project": {"theme": {"tintColor": {"HEX": "#8e44ad"}}}}""", "return", "tap @nav_btn", "wait", "tap About the app")
            .forEach(host::step)
        assertEquals(0xff8e44ad.toInt(), titleColour())
    }
}

package biz.i20.campuzcore.indoor

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The floor plan from the drawer: the first floor of the component's places, the other picked from the room dialog.
@RunWith(RobolectricTestRunner::class)
class IndoorJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theRoomPickerSwitchesTheFloor() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(3) { host.step("scroll") }
        host.step("tap Floor plan")
        assertTrue(host.screen(), "@component_top_bar_title \"Floor 1\"" in host.screen())
        host.step("tap @component_indoor_change_room")
        host.step("tap Floor 2")
        assertTrue(host.screen(), "@component_top_bar_title \"Floor 2\"" in host.screen())
    }
}

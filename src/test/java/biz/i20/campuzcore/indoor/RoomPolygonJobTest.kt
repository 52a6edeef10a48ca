package biz.i20.campuzcore.indoor

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A tap on a room's polygon on the floor image shows the room and what stands in it.
@RunWith(RobolectricTestRunner::class)
class RoomPolygonJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun tappingARoomShowsItsInfo() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(3) { host.step("scroll") }
        host.step("tap Floor plan")
        host.step("wait")
        host.step("tap @image at 0.25,0.45")
        host.step("wait")
        assertTrue(host.screen(), "@title \"Room A1\"" in host.screen())
        assertTrue(host.screen(), "@subtitle \"UrbanTech\"" in host.screen())
    }
}

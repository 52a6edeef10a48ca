package biz.i20.campuzcore.geomap

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The map from the drawer: the seeded places with coordinates on the stand-in map, a tapped one in the snippet.
@RunWith(RobolectricTestRunner::class)
class PlaceMapJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theMapShowsThePlacesAndATappedOneInTheSnippet() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(3) { host.step("scroll") }
        host.step("tap Map")
        assertTrue(host.screen(), listOf("8001", "8002", "8003").all { "Button \"$it\"" in host.screen() })
        host.step("tap 8001")
        val screen = host.screen()
        assertTrue(screen, "@title \"Main hall\"" in screen && "@address \"Expo avenue 1\"" in screen)
    }
}

package biz.i20.campuzcore.section

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The lists seed's Tracks: the schedule seed's sections, each row with the places of the events related to it.
@RunWith(RobolectricTestRunner::class)
class TrackListJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun eachSectionRowShowsThePlacesOfItsEvents() {
        listOf("tap @nav_btn", "wait", "tap Tracks").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@text \"Startups\"" in screen && "@places \"Main hall | Exhibition hall\"" in screen)
        assertTrue(screen, "@text \"Smart city\"" in screen && "@places \"Exhibition hall\"" in screen)
    }
}

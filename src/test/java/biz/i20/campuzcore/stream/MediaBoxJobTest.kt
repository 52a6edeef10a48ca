package biz.i20.campuzcore.stream

import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.start.AppHost

// Media boxes from the drawer: each box's stream state, starting a stream on an idle box, watching a streaming one.
@RunWith(RobolectricTestRunner::class)
class MediaBoxJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun openBoxes() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(SCROLLS) { host.step("scroll") }
        host.step("tap Media boxes")
        host.step("wait")
    }

    @Test
    fun anIdleBoxStartsAStreamOnlyWithATitleAndAStreamingOneOpensItsAct() {
        openBoxes()
        val screen = host.screen()
        assertTrue(screen, "\"Hall A box\"" in screen && "@start desc \"Start\"" in screen)
        host.step("tap @start")
        host.step("tap Start")
        assertTrue(host.screen(), "\"Enter a title\"" in host.screen())
        host.step("tap @start")
        // The dialog's fields have no id: the user types into the one hinted "Title".
        val title = ShadowDialog.getLatestDialog().window!!.decorView.touchables.filterIsInstance<EditText>().first { it.hint == "Title" }
        title.setText("Morning session")
        host.step("tap Start")
        assertTrue(host.screen(), "\"The stream has started\"" in host.screen())
        // Hall B's box streams: it opens its act in the module's player (whose controls hide after 3.7 s of the phone's time).
        host.step("tap Hall B box")
        assertTrue(host.screen(), "@player_container" in host.screen() && "SurfaceView" in host.screen())
    }

    companion object {
        const val SCROLLS = 3
    }
}

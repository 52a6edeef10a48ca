package biz.i20.fire_android.act.player

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The act player resolves the act's link (its alias and personal hash) and shares it.
@RunWith(RobolectricTestRunner::class)
class ActShareJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun theSharedLinkIsTheActsResolvedLink() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Media boxes", "tap Hall B box", "wait").forEach(host::step)
        // The player's controls show on a tap on the video and hide 3.7 s later, which a step's settling passes:
        // the Share button is pressed while they show.
        host.activity!!.window.decorView.all().filterIsInstance<Button>().single { it.text == "Share" && it.visibility == View.VISIBLE }.performClick()
        host.step("wait")
        val screen = host.screen()
        assertTrue(screen, "opens outside the app" in screen && "https://localhost/act/702" in screen)
    }
}

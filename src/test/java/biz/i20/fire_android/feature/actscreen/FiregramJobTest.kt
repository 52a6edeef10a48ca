/*
 * Marks act 702 finished, posts one fire reaction for it from another viewer, then opens the act's
 * player. It draws the player's FireBar onto a bitmap canvas. Robolectric's canvas shadow records
 * each drawn rect, and the test checks how many bars were drawn and which of them has height.
 */
package biz.i20.fire_android.feature.actscreen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import biz.i20.fire_android.widget.firegram.FireBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.start.AppHost
import java.net.HttpURLConnection
import java.net.URL

// The act player's reaction chart: another viewer's reaction half way through the act stands as the one full bar.
@RunWith(RobolectricTestRunner::class)
class FiregramJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * Posts straight to the server's v1 fire label endpoint, found by replacing api/v2/ in the
     * base URL. It sends its own X-API-Fingerprint header.
     */
    private fun react(actId: Int, position: Int) {
        val call = URL(host.server.baseUrl.replace("api/v2/", "api/v1/fire/label")).openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("X-API-Fingerprint", "another-viewer")
        call.outputStream.use { it.write("{\"act_id\": $actId, \"type\": \"fire\", \"position\": $position}".toByteArray()) }
        // Reading responseCode sends the request, and 200 confirms the reaction was accepted
        // before the app loads the player.
        assertEquals(200, call.responseCode)
    }

    /**
     * Flattens a view tree depth-first, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun theChartShowsWhereTheActWasReactedTo() {
        host.launch()
        // The act is marked finished before the screen opens, so the box shows the player with its
        // chart.
        host.step("seed {\"fire\": {\"acts\": [{\"id\": 702, \"meta\": {\"broadcast_status\": \"finish\"}}]}}")
        react(702, 1800)
        listOf("tap @nav_btn", "wait", "scroll", "tap Media boxes", "tap Hall B box", "wait").forEach(host::step)
        // single() fails unless the window holds exactly one FireBar.
        val bar = host.activity!!.window.decorView.all().filterIsInstance<FireBar>().single()
        val canvas = Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888))
        bar.draw(canvas)
        // 100 pieces of the act's 3600 s: the reaction at 1800 s fills the 51st, the others stay flat.
        val bars = (0 until shadowOf(canvas).rectPaintHistoryCount).map { shadowOf(canvas).getDrawnRect(it) }
        assertEquals(100, bars.size)
        // A bar whose top lies above its bottom has height; all the others are drawn flat.
        assertEquals(listOf(50), bars.indices.filter { bars[it].rect.top < bars[it].rect.bottom })
    }
}

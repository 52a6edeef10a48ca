package biz.i20.campuzcore.translation.prepare

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import biz.i20.campuzcore.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import standin.start.AppHost

// With the event's acts on, a YouTube broadcast is imported as an act and plays in the module's act player, with its Fire tab (reaction chart, comments).
@RunWith(RobolectricTestRunner::class)
class ActImportJobTest {

    private val host = AppHost(StandInServer.seed(AppHost.seedDir).also {
        StandInServer.merge(it, JsonParser.parseString("{\"project\": {\"settings\": {\"act\": true, \"fireTranslation\": true}}}").asJsonObject)
    })

    @After
    fun stop() = host.stop()

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun aYoutubeBroadcastPlaysAsAnImportedAct() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Broadcasts", "wait", "tap Panel: the next decade", "wait").forEach(host::step)
        val screen = host.screen()
        // The Fire tab: the act's reaction chart with its counts, then the comment field.
        assertTrue(screen, "TabView desc \"Fire\"" in screen && "FireBar @firebar" in screen && "@fires_count_text \"0\"" in screen && "@comment_input_wrapper" in screen)
        // The act player's YouTube page, not the broadcast's own player sheet.
        assertTrue(host.activity!!.findViewById<View>(R.id.player_wrapper) == null)
        val player = host.activity!!.window.decorView.all().filterIsInstance<WebView>().single()
        val page = shadowOf(player).lastLoadData?.data.orEmpty()
        assertTrue(page, "zlvPanel602" in page)
    }
}

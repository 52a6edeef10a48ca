/*
 * Launches with only four seed parts, signs in a member and opens Promo. It then finds the banner
 * strip by walking the whole view tree for a FastAdapter whose first item is a banner. The strip
 * must hold exactly the member's banners in order, and a tap inside the opened dialog must be
 * counted in the server's seed.
 */
package biz.i20.campuzcore.adapters.banner

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in, schedule (users with programs) and banner areas alone.
@RunWith(RobolectricTestRunner::class)
class BannerStripJobTest {

    /**
     * Not launched here: the test launches it and then signs in.
     */
    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "banners", "schedule"))

    @After
    fun stop() = host.stop()

    // Pavel has access to the technology track, paid for nothing: the business lounge (paid) is not his.
    @Test
    fun theStripShowsTheBannersOfTheUsersProgramsAndTheDialogsClickIsCounted() {
        host.launch()
        host.signInAsMember("pavel@example.org")
        listOf("tap @nav_btn", "wait", "scroll", "tap Promo", "wait").forEach(host::step)
        // Lists a view and all its descendants, parent before children.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // first throws if no adapter starts with a banner, which fails the test.
        val strip = views(host.activity!!.window.decorView).mapNotNull { (it as? RecyclerView)?.adapter as? FastAdapter<*> }
            .first { it.itemCount > 0 && it.getItem(0) is BannerAdItem }
        // The keys are read in adapter order, so both membership and order are checked.
        assertEquals(listOf("welcome", "tech", "upgrade"), (0 until strip.itemCount).map { (strip.getItem(it) as BannerAdItem).model!!.getKey() })

        // Tapping the image opens the banner's dialog with its title.
        host.step("tap @image")
        assertTrue(host.screen(), "@title \"Welcome to the expo\"" in host.screen())
        host.step("tap @banner")
        // The click is recorded on the first banner of the server's seed and read back as 1.
        assertEquals(1, host.server.seed.getAsJsonArray("banners")[0].asJsonObject.get("clicks")?.asInt)
    }
}

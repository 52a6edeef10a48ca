package biz.i20.campuzcore.partials

import android.widget.ImageView
import biz.i20.campuzcore.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event's own file and the screens area's: a "Quick links" screen with a footer, a venue list, a place with its picture and six events.
@RunWith(RobolectricTestRunner::class)
class DetailPageJobTest {

    private lateinit var host: AppHost

    @Before
    fun launch() {
        host = AppHost(AppHost.seedOf("navigation", "screens")).launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Quick links").forEach(host::step)
    }

    @After
    fun stop() = host.stop()

    // One test: the app keeps the event's settings (the server's address among them) in statics.
    @Test
    fun footerOpensTheVenuesWhosePlacePageShowsItsPartsOptionsPictureAndEvents() {
        assertTrue("\"The bar below opens the venues and the event's page.\"" in host.screen())
        host.step("tap @image")
        assertTrue("@component_top_bar_title \"Venues\"" in host.screen())
        host.step("tap Conference hall")
        val place = host.screen()
        assertTrue(place, "@section_address_value_primary \"Harbour road 5\"" in place)
        assertTrue("@phone \"+15550112\"" in place && "@comment \"Stage manager\"" in place)
        assertTrue(Regex("@entity_option_icon").findAll(place).count() == 3)
        // The place's picture (96 by 16), fetched by Glide from the server's asset path.
        host.step("wait")
        val picture = host.activity!!.findViewById<ImageView>(R.id.header_image).drawable
        assertEquals(6, picture.intrinsicWidth / picture.intrinsicHeight)

        // Five events of six, then the row that opens them all.
        host.step("tap Events")
        host.step("scroll")
        repeat(4) { if ("\"Watch all\"" !in host.screen()) host.step("scroll @list") }
        assertTrue("\"Evening meetup\"" in host.screen() && "\"Awards\"" !in host.screen())
        host.step("tap Watch all")
        assertTrue("DatePager @date_pager" in host.screen())
    }
}

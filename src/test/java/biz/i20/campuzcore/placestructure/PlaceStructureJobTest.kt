/*
 * Goes through the drawer to a place's Structure tab and checks that the heading and the three
 * partner names appear together in a fixed order.
 */
package biz.i20.campuzcore.placestructure

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A place's structure tab (drawer, "Halls", "Main hall", "Structure"): the companies related to the place.
@RunWith(RobolectricTestRunner::class)
class PlaceStructureJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theStructureTabListsThePlacesPartners() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Halls", "tap Main hall", "tap Structure").forEach(host::step)
        // Each expected entry is written as a TextView with its quoted text, the same form the
        // screen dump uses.
        val partners = listOf("Partners", "City Bank", "Metro Telecom", "Daily News").map { "TextView \"$it\"" }
        // The screen lines are trimmed of indentation first. indexOfSubList returns -1 unless all
        // four lines appear back to back and in this order.
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(host.screen().lines().map { it.trim() }, partners) >= 0)
    }
}

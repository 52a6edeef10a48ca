package geomap.feature.search

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The map's search button opens its search bar; a place's name, or its first letters, leaves only that place on the map, a name no place has none.
@RunWith(RobolectricTestRunner::class)
class PlaceSearchJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    private fun placesShown() = Regex("Button \"(\\d+)\"").findAll(host.screen()).map { it.groupValues[1] }.toList()

    @Test
    fun searchingThePlacesNarrowsTheMap() {
        listOf("tap @nav_btn", "wait", "tap Map", "tap @search_btn").forEach(host::step)
        assertTrue(host.screen(), placesShown().containsAll(listOf("8001", "8002", "8003")))
        host.step("type @search_input main HALL")
        assertEquals(host.screen(), listOf("8001"), placesShown())
        host.step("type @search_input main h")
        assertEquals(host.screen(), listOf("8001"), placesShown())
        host.step("type @search_input Nowhere")
        assertEquals(host.screen(), emptyList<String>(), placesShown())
    }
}

package biz.i20.campuzcore.list.view

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

// The program by day from the drawer: the event's events from its local data, under a header a day, newest day first.
@RunWith(RobolectricTestRunner::class)
class EntityListJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    private fun open(entry: String) {
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(12) { if ("@title \"$entry\"" !in host.screen()) host.step("scroll") }
        host.step("tap $entry")
    }

    // The schedule seed's days move to today: its events run from yesterday to the day after tomorrow.
    private fun day(fromToday: Long) = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH).format(LocalDate.now().plusDays(fromToday))

    @Test
    fun theProgramListsEventRowsUnderDateHeaders() {
        open("Program by day")
        // Other areas' events come before this seed's days: the rows are read screen by screen.
        val seen = StringBuilder(host.screen())
        repeat(8) { host.step("scroll @list"); seen.append(host.screen()) }
        assertTrue(seen.toString(), "@title \"${day(2)}\"" in seen && "@title \"Closing talk\"" in seen && "@place \"Main hall\"" in seen)
        assertTrue(seen.toString(), "@title \"${day(-1)}\"" in seen && "@title \"Live panel: cities of tomorrow\"" in seen)
        assertTrue(seen.indexOf("@title \"${day(0)}\"") < seen.indexOf("@title \"${day(-1)}\""))
        assertTrue(seen.toString(), "@time \"Entire day\"" in seen)
        // An event that starts and ends on one day gives its start and end times, not its date twice.
        assertTrue(seen.toString(), Regex("@time \"\\d\\d:\\d\\d – \\d\\d:\\d\\d\"").containsMatchIn(seen))
    }

    @Test
    fun theSearchBarNarrowsTheListAndCanFindNothing() {
        open("Program by day")
        // The search runs once the user stops typing: the user waits for it.
        listOf("type @search_view demo", "wait").forEach(host::step)
        val found = host.screen()
        assertTrue(found, "@title \"Product demo\"" in found)
        assertFalse(found, "Closing talk" in found)
        listOf("type @search_view zzzz", "wait").forEach(host::step)
        assertFalse(host.screen(), "@favorite_button" in host.screen())
    }

    @Test
    fun aRowsStarPutsTheEventInMySchedule() {
        open("Program by day")
        host.step("tap @favorite_button")
        val screen = host.screen()
        assertTrue(screen, "@favorite_button desc \"Favorite\" checked" in screen && "\"In your schedule\"" in screen)
    }

    @Test
    fun thePlacesListShowsPlaceRows() {
        open("Places")
        val screen = host.screen()
        assertTrue(screen, "@title \"Main hall\"" in screen && "@subtitle \"Expo avenue 1\"" in screen && "@title \"Room A1\"" in screen)
    }
}

/*
 * Loads a seed limited to the navigation and schedule areas and opens Programs from the drawer. It
 * checks that two tracks are listed and that no date falls back to the Unix epoch, then opens one
 * track's page.
 */
package biz.i20.campuzcore.programs

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event with its schedule area alone.
@RunWith(RobolectricTestRunner::class)
class ProgramListJobTest {

    /**
     * seedOf builds the seed from these two areas only.
     */
    private val host = AppHost(AppHost.seedOf("navigation", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun theProgramsAreListedWithTheirDaysAndOneOpensItsPage() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "scroll", "tap Programs", "wait").forEach(host::step)
        val programs = host.screen()
        assertTrue(programs, "@name \"Business track\"" in programs && "@name \"Technology track\"" in programs)
        // 01.01.1970 is the date of Unix time 0, so its absence shows that no program's date was
        // shown from an empty or zero value.
        assertTrue(programs, "01.01.1970" !in programs)

        listOf("tap Business track", "wait").forEach(host::step)
        val page = host.screen()
        // The track's page must show its title, a badge and its description text.
        assertTrue(page, "@title \"Business track\"" in page && "@badge" in page && "\"Talks on business and cities.\"" in page)
    }
}

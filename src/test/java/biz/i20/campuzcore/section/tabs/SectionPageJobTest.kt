/*
 * Walks from the drawer's Tracks list into one track's page and checks its information text, then
 * its events tab. A separate test checks that SectionInfo gives an empty time for a section with
 * no events.
 */
package biz.i20.campuzcore.section.tabs

import org.junit.After
import biz.i20.campuzcore.section.SectionInfo
import biz.i20.data.database.`object`.wrapper.Partner
import biz.i20.data.database.entity.EntityNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A track of the lists seed's Tracks opens its page (the schedule seed's defaultNavigation): its info and its events in tabs.
@RunWith(RobolectricTestRunner::class)
class SectionPageJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun aTrackPageShowsItsInfoAndItsEventsInTabs() {
        listOf("tap @nav_btn", "wait", "tap Tracks", "tap Startups", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "\"Information\"" in screen && "\"Events\"" in screen && "\"Young companies of the expo.\"" in screen)
        // The event list shows only after the Events tab is tapped.
        host.step("tap Events")
        assertTrue(host.screen(), "\"Product demo\"" in host.screen())
    }

    @Test
    fun aSectionWithoutEventsGetsAnEmptyTime() {
        // The section is built from a bare EntityNode typed "section" wrapped in a Partner, with
        // null as the second argument.
        assertEquals("", SectionInfo.create(Partner(EntityNode().setType("section")), null).time)
    }
}

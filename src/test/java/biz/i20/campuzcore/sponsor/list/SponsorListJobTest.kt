/*
 * Opens Partners from the drawer and checks that the relation headings and company names appear as
 * one unbroken run in the expected order.
 */
package biz.i20.campuzcore.sponsor.list

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Partners (drawer, "Partners"): the companies under their relation kinds, in the order of the list's filters.
@RunWith(RobolectricTestRunner::class)
class SponsorListJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun partnersAreGroupedByRelation() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Partners").forEach(host::step)
        // Keeps only the dump lines with a @title or @name label, trimmed of their indentation.
        val rows = host.screen().lines().filter { "@title \"" in it || "@name \"" in it }.map { it.trim() }
        val expected = listOf("@title \"Partners\"", "@name \"Metro Telecom\"", "@title \"Sponsors\"", "@name \"City Bank\"",
            "@title \"Media partners\"", "@name \"Daily News\"").map { "MaterialTextView $it" }
        // indexOfSubList returns -1 unless the six rows appear next to each other in this order.
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(rows, expected) >= 0)
    }
}

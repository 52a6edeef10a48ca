/*
 * Signs Ann in, takes part in the photo contest, then leaves it. After each tap it checks both the
 * button label on screen and the registered ids that the server's seed holds for contest 501.
 */
package biz.i20.campuzcore.contest.registration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// A contest's page (drawer, "Contests", a contest): Ann takes part, then leaves.
@RunWith(RobolectricTestRunner::class)
class ContestEntryJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * Reads the registered list of contest 501 from the server's seed as strings. single throws
     * unless exactly one contest has that id, and a missing list reads as empty.
     */
    private fun registered() = host.server.seed.getAsJsonObject("polls").getAsJsonArray("contests")
        .map { it.asJsonObject }.single { it.get("id").asInt == 501 }.getAsJsonArray("registered")?.map { it.asString }.orEmpty()

    @Test
    fun takingPartAndLeavingAreStoredAndTheOptionFollows() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap Contests", "tap Photo contest",
            "tap Take part").forEach(host::step)
        assertTrue(host.screen(), "\"Leave the contest\"" in host.screen())
        // Taking part appends Ann's id 601 after the two ids already registered, so the comparison
        // also fixes its place at the end.
        assertEquals(listOf("901", "902", "601"), registered())
        host.step("tap Leave the contest")
        assertTrue(host.screen(), "\"Take part\"" in host.screen())
        assertEquals(listOf("901", "902"), registered())
    }
}

/*
 * Signs in, opens the leaderboard and flattens its text views into one ordered list of values,
 * then checks the rows of two categories in sequence.
 */
package biz.i20.campuzcore.leaderboard

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// Leaderboard (drawer, "Leaderboard"): one tab a points category, users ranked by their summed points.
@RunWith(RobolectricTestRunner::class)
class LeaderboardJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun usersAreRankedByCategory() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap Leaderboard").forEach(host::step)
        // Keeps only the MaterialTextView lines, skips everything before the first @place view,
        // and keeps the quoted text, so each row reads place, name, score.
        val rows = host.screen().lines().map { it.trim() }.filter { it.startsWith("MaterialTextView @") }
            .dropWhile { "@place" !in it }.map { it.substringAfter("\"").removeSuffix("\"") }
        val activities = listOf("1", "Orlov Boris", "25", "2", "Novak Clara", "15")
        val peerRatings = listOf("1", "Lee Ann", "2", "2", "Novak Clara", "1")
        // The activities rows must open the list at index 0. The peer ratings rows come later,
        // where Ann and Clara, with 2 and 1 points, take places 1 and 2.
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(rows, activities) == 0)
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(rows, peerRatings) > 0)
    }
}

package biz.i20.campuzcore.leaderboard

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Leaderboard (drawer, "Leaderboard"): one tab a points category, users ranked by their summed points.
@RunWith(RobolectricTestRunner::class)
class LeaderboardJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun usersAreRankedByCategory() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Sign in", "tap E-mail", "tap @agreement_cb", "type @email ann@example.org",
            "type @password secret1", "tap @login_btn", "tap @nav_btn", "wait", "tap Leaderboard").forEach(host::step)
        val rows = host.screen().lines().map { it.trim() }.filter { it.startsWith("MaterialTextView @") }
            .dropWhile { "@place" !in it }.map { it.substringAfter("\"").removeSuffix("\"") }
        val activities = listOf("1", "Orlov Boris", "25", "2", "Novak Clara", "15")
        val peerRatings = listOf("1", "Lee Ann", "2", "2", "Novak Clara", "1")
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(rows, activities) == 0)
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(rows, peerRatings) > 0)
    }
}

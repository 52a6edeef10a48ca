/*
 * Signs in by email, opens My number from the drawer, and checks that the screen shows the user's
 * number and points. It then types another user's number, finds that user, likes them with a
 * comment and votes. It reads the server's seed JSON to check the last points transaction.
 */
package biz.i20.campuzcore.userpoint

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// My number (drawer, "My number"): Ann sees her number and points, finds Boris by his number and rates him.
@RunWith(RobolectricTestRunner::class)
class UserPointSearchJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun myNumberAndPointsShowAndAUserFoundByNumberIsRated() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap My number").forEach(host::step)
        assertTrue(host.screen(), "\"My number: 1601\"" in host.screen())
        assertTrue(host.screen(), "\"Points: 12\"" in host.screen())

        listOf("type @user_id_input 1602", "tap Find", "tap Like", "type @component_user_point_add_enter_comment_tv Great demo",
            "tap @component_user_point_add_vote_btn").forEach(host::step)
        // The vote is checked in the server's data, not on screen. last() takes the most recently
        // appended transaction, so the seed must hold a points.transactions array.
        val given = host.server.seed.getAsJsonObject("points").getAsJsonArray("transactions").last().asJsonObject
        // Mapping the three field names to ints lets one equality compare user, approver and
        // points in order.
        assertEquals(listOf(602, 601, 2), listOf("USER_ID", "approver_uid", "points").map { given.get(it).asInt })
        assertEquals("Great demo", given.get("description").asString)
    }
}

/*
 * Over a reduced seed, signs in as a member, opens Meetings from the drawer and checks one screen
 * for both meeting titles and the line naming the inviter.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone.
@RunWith(RobolectricTestRunner::class)
class MeetingListJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun theListHoldsTheUsersOwnMeetingAndTheOneSheIsInvitedTo() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap Meetings", "wait").forEach(host::step)
        val list = host.screen()
        // All three strings must be present in the same screen dump, and that dump also serves as
        // the failure message.
        assertTrue(list, "\"Partnership talk\"" in list && "\"Coffee with Irina\"" in list && "\"Meeting list invite from: Petrova Irina\"" in list)
    }
}

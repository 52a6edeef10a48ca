package biz.i20.campuzcore.user.picker

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The access picker ("Who may see"), signed in: roles from the event's settings, users from the server's user list and groups, each picked in its own dialog.
@RunWith(RobolectricTestRunner::class)
class PickersJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun assertValue(row: String, value: String) = host.screen().let {
        assertTrue(it, Regex("@$row\\n *MaterialTextView @title [^\\n]*\\n *MaterialTextView @value \"$value\"").containsMatchIn(it))
    }

    @Test
    fun rolesUsersAndGroupsArePicked() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap Who may see").forEach(host::step)
        listOf("tap @by_role", "tap Speaker", "tap Staff", "tap @btn_confirm").forEach(host::step)
        assertValue("by_role", "Speakers And staff")
        listOf("tap @by_user", "tap Novak Clara", "tap @ready").forEach(host::step)
        assertValue("by_user", "Novak Clara")
        listOf("tap @by_group", "tap Volunteers", "tap @ready").forEach(host::step)
        assertValue("by_group", "Volunteers")
    }
}

/*
 * Creates a push, picks two users from the addressee list, sends it and checks that the stored
 * push names exactly those users.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera writes a new push and picks its two addressees from the list; the push sent names them.
@RunWith(RobolectricTestRunner::class)
class PushAddresseeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun thePickedUsersAreThePushsAddressees() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Push messages",
            "tap icon ic_add", "type @message_input Shuttle leaves at six", "tap Addressees", "tap Choose from the list",
            "tap Berg Nils", "tap Hoff Lena", "tap Select", "tap Save").forEach(host::step)
        // The summary counts the two picked users before the push is sent.
        assertTrue(host.screen(), "@summary \"Addressees selected\u00a02\"" in host.screen())
        listOf("tap Send push", "wait").forEach(host::step)
        // single fails if no stored push, or more than one, carries this message.
        val sent = host.server.entities["push"]!!.values.single { it.get("message").asString == "Shuttle leaves at six" }
        // assertEquals on lists also checks order: 3172 first, then 3173.
        assertEquals(listOf(3172, 3173), sent.getAsJsonArray("uids").map { it.asInt })
    }
}

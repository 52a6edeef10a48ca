/*
 * Turns on enableVinOnQR with a seed while the app is away and signs Ann in. It then adds loyalty
 * cards from her profile and reads the server's stored loyalty entities to see which code was
 * kept.
 */
package biz.i20.campuzcore.loyalty

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// Loyalty cards (with the event's enableVinOnQR: My profile, Edit, Add): a nine-character code is refused, a VIN is saved.
@RunWith(RobolectricTestRunner::class)
class LoyaltyCardJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun cards() = host.server.entities["loyalty"]!!.values

    @Test
    fun aNewCardIsCheckedAndSaved() {
        host.launch()
        // The settings seed is sent between going away and returning, before Ann signs in.
        listOf("away", """seed {"project": {"settings": {"FUNCTION_ACCESS": [{"key": "enableVinOnQR"}]}}}""", "return").forEach(host::step)
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap My profile", "wait", "tap Edit", "wait", "tap @add_button", "type \"Loyalty card\" CARD-0042",
            "tap @btn_create", "wait").forEach(host::step)
        // The nine-character code must leave no entity on the server before the VIN is tried on
        // the same form.
        assertTrue(cards().none { it.get("uniqueCode")?.asString == "CARD-0042" })
        listOf("type @edit_text#4 XTA210990Y2765433", "tap @btn_create", "wait").forEach(host::step)
        assertTrue(cards().toString(), cards().any { it.get("uniqueCode")?.asString == "XTA210990Y2765433" && it.get("authorId").asInt == 601 })
    }
}

/*
 * Turns rating on by merging a settings object into the seed before launch, then opens a running
 * event and presses the fire button. A dialog shows after the first press, none is open after the
 * ninth, and the tenth press shows the next achievement.
 */
package biz.i20.campuzcore.achievement

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// Fires at a running event (Keynote, from Happening now with rating on): the 1st and the 10th press show an achievement.
@RunWith(RobolectricTestRunner::class)
class AchievementJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "lists", "media").apply {
        // The merge edits the seed object before launch, so the app starts with rating on.
        StandInServer.merge(this, JsonParser.parseString("""{"project": {"settings": {"rating": true}}}""").asJsonObject)
    }).launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theFirstAndTheTenthFireShowAnAchievement() {
        listOf("tap @nav_btn", "wait", "tap Happening now", "wait 31", "tap Main stage", "wait", "tap @fire_button", "wait").forEach(host::step)
        assertTrue(host.screen(), "== dialog" in host.screen() && "First fire!" in host.screen())
        host.step("tap @close_button")
        // These are presses two to nine. Only the state after the ninth press is asserted.
        repeat(8) { listOf("tap @fire_button", "wait").forEach(host::step) }
        assertFalse(host.screen(), "== dialog" in host.screen())
        // The tenth press.
        listOf("tap @fire_button", "wait").forEach(host::step)
        assertTrue(host.screen(), "Ten fires!" in host.screen())
    }
}

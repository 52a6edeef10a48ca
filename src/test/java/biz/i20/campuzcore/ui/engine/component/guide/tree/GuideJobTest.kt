package biz.i20.campuzcore.ui.engine.component.guide.tree

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

@RunWith(RobolectricTestRunner::class)
class GuideJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    // The event turns the guide on (FUNCTION_ACCESS showGuide): Settings offers it, and it opens on its slides.
    @Test
    fun theSettingsGuideOpensTheIntroSlides() {
        host.launch()
        listOf("away", """seed {"project": {"settings": {"FUNCTION_ACCESS": [{"key": "showGuide"}]}}}""", "return",
            "tap @nav_btn", "wait", "tap Settings", "tap @guide_btn", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@guide_btn" !in screen && screen.lines().any { it.trim() == "ImageView" })
    }

    // The guide listed once a role: Vera holds only the role of the second entry, and Settings still offers it.
    @Test
    fun theGuideIsOfferedForTheRoleOfALaterEntry() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("away", """seed {"project": {"settings": {"FUNCTION_ACCESS": [{"key": "showGuide", "roles": [9152]}, {"key": "showGuide", "roles": [9151]}]}}}""",
            "return", "tap @nav_btn", "wait").forEach(host::step)
        repeat(6) { if ("\"Settings\"" !in host.screen()) host.step("scroll") }
        host.step("tap Settings")
        assertTrue(host.screen(), "@guide_btn" in host.screen())
    }
}

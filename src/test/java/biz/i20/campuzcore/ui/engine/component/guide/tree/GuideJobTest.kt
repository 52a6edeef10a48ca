package biz.i20.campuzcore.ui.engine.component.guide.tree

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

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
}

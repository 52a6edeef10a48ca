package biz.i20.campuzcore.language

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Choosing a language in the settings restarts the app, and the settings then show the chosen one.
@RunWith(RobolectricTestRunner::class)
class LanguageJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theChosenLanguageIsKeptAcrossTheRestart() {
        host.launch()
        val open = listOf("tap @nav_btn", "wait", "tap Settings")
        open.forEach(host::step)
        listOf("tap @language", "tap Русский", "tap OK").forEach(host::step)
        host.screen().let { assertTrue(it, "\"Home\"" in it) }
        open.forEach(host::step)
        host.screen().let { assertTrue(it, "@language \"Русский\"" in it) }
    }
}

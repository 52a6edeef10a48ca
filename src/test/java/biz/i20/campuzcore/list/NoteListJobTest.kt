package biz.i20.campuzcore.list

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The notes list from the drawer: the talks it names, from the local data, under the notes' section header.
@RunWith(RobolectricTestRunner::class)
class NoteListJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theNotesListShowsItsTalksUnderOneSection() {
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(12) { if ("@title \"Notes on talks\"" !in host.screen()) host.step("scroll") }
        host.step("tap Notes on talks")
        val screen = host.screen()
        assertTrue(screen, "@title \"Other notes\"" in screen)
        assertTrue(screen, listOf("Opening keynote", "Product demo", "Closing talk").all { "@text \"$it\"" in screen })
    }
}

package biz.i20.campuzcore.note.cards

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// From the start: the note editor of a talk shows the talk's card (title, time, place) above the note.
@RunWith(RobolectricTestRunner::class)
class NoteCardJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theNoteOnATalkShowsTheTalksCard() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Notebook", "tap Keynote notebook").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@title \"Opening keynote\"" in screen && "@place \"Main hall\"" in screen && "@time " in screen)
    }
}

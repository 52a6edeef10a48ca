/*
 * Drives the whole app through AppHost with text steps. It checks host.screen(), a text dump of
 * the current screen, for fragments such as a view id after @ followed by quoted text. One test
 * writes a note from an event's Notes option and reads it on the event page. The other test edits
 * a saved note and answers the confirmation dialog.
 */
package biz.i20.campuzcore.notes

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// From the start: My notes lists the events, an event's Notes option opens the editor, the note written shows; a note
// saved over asks first.
@RunWith(RobolectricTestRunner::class)
class NoteJobTest {

    private val host = AppHost()

    /**
     * Runs after each test so that the next test's host starts from nothing.
     */
    @After
    fun stop() = host.stop()

    @Test
    fun aNoteWrittenOnAnEventShowsOnItsPage() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        // The My notes entry may lie below the drawer's first view. This scrolls at most eight
        // times and stops as soon as the label is on screen.
        repeat(8) { if ("\"My notes\"" !in host.screen()) host.step("scroll") }
        host.step("tap My notes")
        // Passing the screen text as the assertion message prints the whole screen when the check
        // fails.
        assertTrue(host.screen(), "\"Product demo\"" in host.screen())
        host.step("tap Opening keynote")
        host.step("tap Notes")
        host.step("type @note_text Ask about the roadmap")
        // Going back is the only step between typing and the check, so the note is kept on back
        // and then shown on the event page.
        host.step("back")
        assertTrue(host.screen(), "@note_view_component_text \"Ask about the roadmap\"" in host.screen())
    }

    @Test
    fun aNoteSavedOverAsksToSaveTheChangesAndKeepsThem() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Notebook", "tap Keynote notebook", "type @input Ask about the roadmap", "tap icon ic_done",
            "tap icon ic_more_vert", "tap Edit", "type @input Ask about the prices", "tap icon ic_done").forEach(host::step)
        // Saving over an existing note shows a dialog whose message and positive button carry the
        // standard Android dialog ids message and button1.
        assertTrue(host.screen(), "@message \"Save the changes to this note?\"" in host.screen() && "@button1 \"Save\"" in host.screen())
        host.step("tap Save")
        assertTrue(host.screen(), "TextView \"Ask about the prices\"" in host.screen())
    }
}

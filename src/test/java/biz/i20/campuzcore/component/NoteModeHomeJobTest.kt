package biz.i20.campuzcore.component

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import biz.i20.campuzcore.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// From the start, signed out: the note-mode menu screen shows the event's picture above its notes entries.
@RunWith(RobolectricTestRunner::class)
class NoteModeHomeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theNotebookShowsItsPictureAndItsEntries() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Notebook").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, listOf("My notes", "Keynote notebook", "Note on Boris").all { "@title \"$it\"" in screen })
        // The picture is the seeded image file, not the transparent stand-in Glide gets for a missing one.
        assertTrue(host.activity!!.findViewById<ImageView>(R.id.image).drawable is BitmapDrawable)
    }
}

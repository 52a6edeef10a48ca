/*
 * Writes a real PNG file and hands it to the app through the gallery choice. After saving, it
 * reads the app's storage through StorageFactory's loader to find the note and count the images in
 * its folder.
 */
package biz.i20.campuzcore.notes.editor.attach

import biz.i20.campuzcore.util.storage.StorageFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// From the start: a photo from the gallery is attached to the note on a talk; saved, the note keeps it in its folder.
@RunWith(RobolectricTestRunner::class)
class NotePhotoJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPickedPhotoIsSavedWithTheNote() {
        // A 64 by 48 RGB image, written as PNG to a temporary file so that the pick step has a
        // real image to deliver.
        val photo = File.createTempFile("slide", ".png").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this) }
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Notebook", "tap Keynote notebook", "type @input Ask about the roadmap", "tap @attach",
            "tap Choose from gallery", "pick $photo").forEach(host::step)
        // A close button on screen shows the picked photo is attached to the form before the note
        // is saved.
        assertTrue(host.screen(), "@close_btn" in host.screen())
        host.step("tap icon ic_done")
        assertTrue(host.screen(), "\"Ask about the roadmap\"" in host.screen())
        // The note is looked up by entity 7001 of type "event", so the seed must tie the Keynote
        // notebook to that event.
        val note = StorageFactory.getInstanceDirectory().createLoader().findNoteFor(7001, "event")!!
        // Exactly one image must be in the note's folder, so saving the note also stored the
        // picked photo.
        assertEquals(1, StorageFactory.getInstanceDirectory().createLoader().findFolderFor(note)!!.listImages().size)
    }
}

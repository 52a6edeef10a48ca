/*
 * Writes a small PNG to a temp file, opens a notebook entry, types a note and chooses Take a
 * photo. It checks that a camera capture intent leaves the app, then hands the file back as the
 * photo and saves the note. Local storage is read to check the image count in the note's folder.
 */
package biz.i20.campuzcore.util.imagepick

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

// A photo taken with the camera (the pick dialog's "Take a photo") is attached to a note.
@RunWith(RobolectricTestRunner::class)
class CameraPhotoJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPhotoTakenWithTheCameraIsSavedWithTheNote() {
        // A 64 by 48 RGB image is enough for a valid PNG that the pick step can return as the
        // camera's result.
        val photo = File.createTempFile("board", ".png").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this) }
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Notebook", "tap Keynote notebook", "type @input Whiteboard", "tap @attach",
            "tap Take a photo").forEach(host::step)
        val camera = host.screen()
        assertTrue(camera, "opens outside the app: android.media.action.IMAGE_CAPTURE" in camera)
        listOf("pick $photo", "tap icon ic_done").forEach(host::step)
        // A fresh loader looks the note up by id and the type event. !! fails the test if no note
        // was saved.
        val note = StorageFactory.getInstanceDirectory().createLoader().findNoteFor(7001, "event")!!
        // Exactly one image in the note's folder means the taken photo was stored with the note.
        assertEquals(1, StorageFactory.getInstanceDirectory().createLoader().findFolderFor(note)!!.listImages().size)
    }
}

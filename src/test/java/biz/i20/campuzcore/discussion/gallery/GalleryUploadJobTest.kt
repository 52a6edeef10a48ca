package biz.i20.campuzcore.discussion.gallery

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// A gallery whose event lets its users add images: the "+" picks a photo, which is uploaded, joined to the gallery and shown.
@RunWith(RobolectricTestRunner::class)
class GalleryUploadJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPickedPhotoIsUploadedIntoTheGallery() {
        val photo = File.createTempFile("stage", ".png").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this) }
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Session recordings", "tap Day one photos", "tap icon ic_plus", "tap Choose from gallery",
            "pick $photo", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, screen.split("@photo").size == 4)
    }
}

/*
 * Writes a 64 by 48 PNG to a temp file and picks it from the gallery in a chat with the caption
 * "Our booth". The screen must show an image and the caption. On the server, the post with that
 * caption must list an asset id in assetIds whose asset exists.
 */
package biz.i20.campuzcore.channel.post.image

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// From the start: Vera picks a photo from the gallery in a chat and sends it with a caption.
@RunWith(RobolectricTestRunner::class)
class ImagePostJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPickedPhotoIsUploadedAndShownInThePost() {
        // A new BufferedImage is all black. That is enough here, since only the upload and its
        // display are checked.
        val photo = File.createTempFile("booth", ".png").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this) }
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Chats",
            "tap Speakers' lounge", "tap @add_image", "tap Choose from gallery", "pick $photo", "type @input Our booth",
            "tap @action", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@image1" in screen && "@message_text \"Our booth\"" in screen)
        val post = host.server.entities["post"]!!.values.single { it.get("info").asString == "Our booth" }
        assertTrue(post.toString(), host.server.entities["asset"]!!.containsKey(post.getAsJsonArray("assetIds")[0].asInt))
    }
}

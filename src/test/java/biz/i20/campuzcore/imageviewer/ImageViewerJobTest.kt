package biz.i20.campuzcore.imageviewer

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera taps the picture of a chat post, it opens full size in the image viewer, and she shares it.
@RunWith(RobolectricTestRunner::class)
class ImageViewerJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPostsPictureOpensFullSizeAndShares() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Chats", "tap Networking", "tap @image1").forEach(host::step)
        val screen = host.screen().substringAfter("== dialog")
        assertTrue(screen, "ViewPager @images" in screen && "ScaleImageView @image" in screen)
        host.step("tap @share")
        host.step("wait")
        val shared = host.screen()
        assertTrue(shared, "opens outside the app: android.intent.action.CHOOSER android.intent.action.SEND image/*" in shared)
    }
}

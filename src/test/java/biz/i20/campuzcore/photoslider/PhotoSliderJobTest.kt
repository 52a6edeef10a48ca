package biz.i20.campuzcore.photoslider

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A group's photo gallery (the images the stand-in relates to it): a tapped photo opens the slider with its text, and
// its share button hands the downloaded picture to the phone's chooser.
@RunWith(RobolectricTestRunner::class)
class PhotoSliderJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aTappedPhotoOpensInTheSliderWithItsTextAndSharesItsPicture() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Session recordings", "tap Day one photos").forEach(host::step)
        assertTrue(host.screen(), host.screen().split("@photo").size == 3)
        host.step("tap @photo#2")
        assertTrue(host.screen(), "@text \"The panel on stage" in host.screen())
        host.step("tap @share")
        val shared = host.screen()
        assertTrue(shared, "opens outside the app: android.intent.action.CHOOSER android.intent.action.SEND image/*" in shared)
    }
}

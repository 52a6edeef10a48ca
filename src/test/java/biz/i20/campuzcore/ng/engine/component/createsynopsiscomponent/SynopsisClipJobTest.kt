/*
 * Drives the app from the drawer to the clipping page and presses the two record controls. It then
 * types a description with a hashtag, saves it and checks that My synopses lists the typed
 * description as an item title.
 */
package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A synopsis clipped while the keynote stream plays, described with a hashtag, then listed among this phone's synopses.
@RunWith(RobolectricTestRunner::class)
class SynopsisClipJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aClipOfThePlayingStreamIsDescribedSavedAndListed() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Clip a synopsis")
        host.step("wait")
        assertTrue(host.screen(), "@title \"Keynote stream\"" in host.screen())
        host.step("tap @active_animation")
        host.step("tap @pushed_animation")
        // After the taps, the description field's hint repeats the title of the playing stream
        // checked above.
        assertTrue(host.screen(), "@description hint \"Keynote stream\"" in host.screen())
        host.step("type @description Sharp answer on #ai")
        host.step("tap @save")
        // The confirmation text must appear before the test goes back to the drawer.
        assertTrue(host.screen(), "\"The synopsis is saved\"" in host.screen())
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap My synopses")
        host.step("wait")
        // The saved description, not the stream title, becomes the title of the list item.
        assertTrue(host.screen(), "@title \"Sharp answer on #ai\"" in host.screen())
    }
}

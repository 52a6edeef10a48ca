package biz.i20.campuzcore.ui.activity.screen.audio

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import standin.start.AppHost

// A group's recordings from the drawer: a tapped one plays in the audio player, and the next one follows when it ends.
@RunWith(RobolectricTestRunner::class)
class AudioQueueJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aTappedRecordingPlaysAndTheNextOneFollowsWhenItEnds() {
        host.launch()
        // The phone's media player reads each recording as a minute of sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Session recordings")
        host.step("tap Opening keynote (audio)")
        assertTrue(host.screen(), "@title \"Opening keynote (audio)\"" in host.screen() && "@play_stop_btn icon ic_zalvero_player_pause" in host.screen())
        host.step("wait 61")
        assertTrue(host.screen(), "@title \"Panel: the next decade (audio)\"" in host.screen())
    }
}

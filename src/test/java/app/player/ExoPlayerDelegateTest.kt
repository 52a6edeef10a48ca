/*
 * Drives ExoPlayerDelegate on Robolectric's main looper, using a small file in the cache
 * directory. One test follows state reports through ready and ended, then checks that none arrive
 * once the listener is removed. The other checks that a pause made while stopped is stored without
 * notifying anyone and still applies at the next start.
 */
package app.player

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.player.listener.StateListener
import app.player.request.UriSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExoPlayerDelegateTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    private fun clip(): UriSource {
        // Writes a 16-byte file to the cache directory and wraps its absolute path as an mp4
        // source.
        val file = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        return UriSource.create(file.absolutePath, "mp4")
    }

    @Test
    fun playingAClipReportsReadyThenEndedToStateListenersUntilRemoved() {
        val delegate = ExoPlayerDelegate()
        val states = mutableListOf<Pair<Boolean, Int>>()
        val listener = object : StateListener {
            override fun onStateChanged(playWhenReady: Boolean, state: Int) {
                states.add(playWhenReady to state)
            }
        }
        delegate.addStateListener(listener)

        // Two seconds of the file, in microseconds.
        delegate.play(clip(), PlayerView(context), 0L to 2_000_000L)
        // Player events are posted to the main looper, so the looper is idled before the states
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true to Player.STATE_READY, states.last())
        // The range runs from 0 to 2,000,000 µs, so the duration reads as 2,000 ms.
        assertEquals(2_000L, delegate.duration)

        // Advancing three seconds passes the two-second end, so the last report is ENDED with
        // playWhenReady still true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(true to Player.STATE_ENDED, states.last())

        delegate.removeStateListener(listener)
        // After removal, the seek and pause below must not add any entries.
        val seen = states.size
        delegate.seekTo(0)
        delegate.pausePlayback()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(seen, states.size)
    }

    @Test
    fun stopKeepsThePlayStateForTheNextStart() {
        val delegate = ExoPlayerDelegate()
        val playing = mutableListOf<Boolean>()
        delegate.addPlayWhenReadyListener(object : app.player.listener.PlayingListener {
            override fun onPlayingChanged(isPlaying: Boolean) {
                playing.add(isPlaying)
            }
        })
        delegate.play(clip(), PlayerView(context), null)
        shadowOf(Looper.getMainLooper()).idle()

        delegate.onStop()
        // After onStop the delegate reports that it is not playing.
        assertEquals(false, delegate.isPlaying())
        // While stopped a pause is only stored, and nobody is told.
        val told = playing.size
        delegate.pausePlayback()
        assertEquals(told, playing.size)

        // The start keeps the stored pause, so playback does not resume.
        delegate.onStart()
        assertEquals(false, delegate.isPlaying())
    }
}

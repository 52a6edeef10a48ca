/*
 * Checks the order in which TrackQueue gives three tracks, by calling nextTrack directly.
 */
package biz.i20.campuzcore.ui.activity.screen.audio

import org.junit.Assert.assertEquals
import org.junit.Test

class TrackQueueTest {

    private val tracks = listOf(
        AudioPlayerTrack(1, "one", "http://localhost/1.mp3"),
        AudioPlayerTrack(2, "two", "http://localhost/2.mp3"),
        AudioPlayerTrack(3, "three", "http://localhost/3.mp3")
    )

    @Test
    fun playsFromTheStartTrackToTheEndAndStopsAfterTheLast() {
        val queue = TrackQueue(2, tracks)
        val played = (1..3).map { queue.nextTrack()?.getTrackId() }
        // Start id 2 yields track 2, then 3, then null once past the last.
        assertEquals(listOf(2, 3, null), played)
    }

    @Test
    fun unknownStartIdStartsAtTheFirstTrack() {
        // Id 42 matches no track, so the queue starts at track 1.
        assertEquals(1, TrackQueue(42, tracks).nextTrack()?.getTrackId())
    }
}

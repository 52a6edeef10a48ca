package biz.i20.campuzcore.ui.activity.screen.audio

/**
 * Track Queue
 */

internal class TrackQueue(private val startId: Int, private val tracks: List<AudioPlayerTrack>) {

    private var currentTrack: AudioPlayerTrack? = null

    /**
     * With an empty track list the first call throws NoSuchElementException from first().
     */
    fun nextTrack(): AudioPlayerTrack? {
        val prev = currentTrack

        val next = when {
            prev == null -> {
                //Load current id from tracks
                tracks.firstOrNull { it.getTrackId() == startId } ?: tracks.first()
            }
            else -> {
                // Tracks are data classes, so indexOf matches by value and duplicates resolve to
                // the first copy.
                val prevIndex = tracks.indexOf(prev)
                val lastIndex = tracks.lastIndex
                when {
                    lastIndex == 0 -> null
                    // The queue never wraps. With 3 tracks, after index 2 it returns null,
                    // so playback ends after the last track.
                    prevIndex == lastIndex -> null
                    else -> tracks[prevIndex + 1]
                }
            }
        }
        if (next != null) this.currentTrack = next
        return next
    }
}

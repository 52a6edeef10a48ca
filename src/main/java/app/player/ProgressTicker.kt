/*
 * Polls a player's position and duration on the main thread every 30 ms and passes them,
 * unclamped, to a callback until stopPolling() is called.
 */
package app.player

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.SimpleExoPlayer

class ProgressTicker(
    val player: SimpleExoPlayer,
    val onProgressChanged: (position: Long, totalDuration: Long) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())

    private val progressRunnable = object : Runnable {
        override fun run() {
            val progress = player.currentPosition
            val totalDuration = player.duration
            onProgressChanged(progress, totalDuration)
            handler.postDelayed(this, 30)
        }
    }

    fun startPolling() {
        // Removing first keeps repeated starts from running two loops.
        handler.removeCallbacks(progressRunnable)
        handler.post(progressRunnable)
    }

    fun stopPolling() {
        handler.removeCallbacks(progressRunnable)
    }
}

/*
 * Chooses a player per video provider: both YouTube providers get a WebView-backed
 * YoutubeWebPlayer, and every other provider gets an ExoPlayer on a PlayerView.
 */
package biz.i20.fire_android.feature.actscreen

import android.content.Context
import android.webkit.WebView
import biz.i20.fire_android.activity.Fire
import biz.i20.fire_android.activity.Video
import biz.i20.fire_android.feature.actscreen.player.BasePlayer
import biz.i20.fire_android.feature.actscreen.player.ExoVideoPlayer
import biz.i20.fire_android.feature.actscreen.player.YoutubeWebPlayer
import com.google.android.exoplayer2.ui.PlayerView

object VideoViewFactory {
    fun create(ctx: Context, video: Video, fire: Fire?): BasePlayer {
        // A null fire gives null bounds; otherwise its position and length pass straight through
        // as startTime and endTime.
        return createView(ctx, video, fire?.position, fire?.length)
    }

    fun createView(ctx: Context, video: Video, startTime: Long?, endTime: Long?): BasePlayer {
        return when(video.provider) {
            Video.VideoProvider.VIDEO_YOUTUBE -> WebView(ctx).let { YoutubeWebPlayer(it, video.url, startTime, endTime) }
            Video.VideoProvider.STREAM_YOUTUBE -> WebView(ctx).let { YoutubeWebPlayer(it, video.url, startTime, endTime) }
            else -> {
                // The built-in controls are hidden, and the return exits createView directly from
                // this branch.
                val view = PlayerView(ctx).apply { useController = false }
                return ExoVideoPlayer.ExoPlayerFactory.create(view, video, startTime, endTime)
            }
        }
    }
}

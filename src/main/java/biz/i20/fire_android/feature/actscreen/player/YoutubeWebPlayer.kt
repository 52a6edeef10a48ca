/*
 * Drives an embedded YouTube player page through JavaScript. The template gets the video id and a
 * start and end in seconds. Play, pause, seek, resume and suspend each become a script that
 * WebPlayer queues until the page is ready; stop does nothing.
 */
package biz.i20.fire_android.feature.actscreen.player

import android.view.View
import android.webkit.WebView
import app.util.CommonUtils
import biz.i20.fire_android.core.util.YoutubeUtils
import java.util.concurrent.TimeUnit

class YoutubeWebPlayer(
    webView: WebView,
    videoUrl: String,
    startTime: Long?,
    endTime: Long?
) : WebPlayer(webView, videoUrl, startTime, endTime) {

    companion object YoutubePlayerFactory

    override fun play() { runJavascript("player.playVideo();") }
    override fun pause() { runJavascript("player.pauseVideo();") }
    override fun stop() {}

    /**
     * Position is milliseconds from the clip start, and the result is truncated to whole seconds.
     * Example: position 2500 with start 10 gives 12500 ms, so seekTo(12, …).
     */
    override fun seekTo(position: Long, allowSeekAhead: Boolean) {
        val start = startTime ?: 0L
        val adjusted = position + start * 1000
        runJavascript("player.seekTo(${TimeUnit.MILLISECONDS.toSeconds(adjusted)}, $allowSeekAhead);")
    }

    override fun getView(): View = webView
    protected fun getTemplateName(): String = "act_screen_youtube_initial_code.html"

    override fun resume() { play() }
    override fun suspend() { pause() }

    override fun buildHtml(videoUrl: String): String {
        val template = CommonUtils.readAsset(webView.context, getTemplateName())
        val start = startTime ?: 0L
        // endTime is taken as a length, so start 10 and endTime 5 give END 15; with no end time,
        // END equals start.
        val end = (endTime ?: 0L) + start

        return template
            .replace("\${VIDEO_URL}", YoutubeUtils.getYoutubeVideoId(videoUrl)!!)
            .replace("\${START}", start.toString())
            .replace("\${END}", end.toString())
    }
}

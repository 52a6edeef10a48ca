/*
 * Drives an embedded YouTube player inside a WebView through JavaScript. Loading a video fills a
 * bundled HTML template with the video ID and loads it into the WebView. The page calls back into
 * this object under the name "controller", and state changes start or stop a 100 ms polling timer
 * in the page. Time, ready and code callbacks are passed on to their listener lists, with seconds
 * converted to milliseconds.
 */
package biz.i20.campuzcore.common.paging.player.api

import timber.log.Timber
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.CommonUtils
import biz.i20.campuzcore.common.paging.player.model.PlayerData
import biz.i20.fire_android.core.util.YoutubeUtils

class YoutubePlayerView(private val webView: WebView) : PlayerApi {

    /**
     * Receive the current playback position in milliseconds each time the page reports it.
     */
    private val timeListeners = mutableListOf<(Long) -> Unit>()

    private val readyListeners = mutableListOf<(PlayerData) -> Unit>()

    private val codeListeners = mutableListOf<(Int) -> Unit>()

    init {
        with(webView.settings) {
            javaScriptEnabled = true
            pluginState = WebSettings.PluginState.ON
        }

        // Every navigation the page tries is swallowed and turned into a play command, so the
        // WebView never leaves the player page.
        webView.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                playVideo()
                return true
            }
        }

        // The page must call its bridge methods on this name, for example
        // controller.onStateChanged(code).
        webView.addJavascriptInterface(this, "controller")
    }

    private fun loadHtmlTemplate(videoId: String): String {
        val html = CommonUtils.readAsset(webView.context, "youtube_player.html")

        // Replaces every literal ${VIDEO_ID} placeholder in the template; the backslash keeps
        // Kotlin from treating it as a string template.
        return html.replace("\${VIDEO_ID}", videoId)
    }

    private fun evaluateJs(js: String) {
        // Bridge callbacks arrive on a WebView background thread, so the JavaScript is posted to
        // the view's thread before it runs.
        webView.post {
            webView.loadUrl("javascript:$js")
        }
    }

    override fun loadVideo(videoUrl: String) {
        // Does nothing when no video ID can be extracted from the URL.
        YoutubeUtils.getYoutubeVideoId(videoUrl)?.let { loadVideoById(it) }
    }

    fun loadVideoById(videoId: String) {
        val html = loadHtmlTemplate(videoId)

        webView.loadData(html, "text/html", "UTF-8")
    }

    fun playVideo() {
        evaluateJs("player.playVideo();")
    }

    fun startTimeTracking() {
        // Clears any existing interval first, so repeated PLAYING events do not stack several
        // timers that poll at the same time.
        stopTimeTracking()

        evaluateJs("playerWatcher = setInterval(checkCurrentTime, 100);")
    }

    fun stopTimeTracking() {
        evaluateJs("clearInterval(playerWatcher);")
    }

    // Java Script bridges

    @JavascriptInterface
    fun log(message: String?) {
        Timber.v(message)
    }

    @JavascriptInterface
    fun onCurrentTimeChanged(seconds: Double) {
        // Seconds become milliseconds, for example 12.345 becomes 12345.
        timeListeners.forEach { it((seconds * 1000L).toLong()) }
    }

    @JavascriptInterface
    fun onPlayerError(code: Int) {
        codeListeners.forEach { it(code) }
    }

    @JavascriptInterface
    fun onPlayerReady(duration: Double) {
        val playerData = PlayerData(duration = (duration * 1000L).toLong())

        readyListeners.forEach { it(playerData) }

        Timber.v("Youtube player is ready, video duration == $duration")
    }

    @JavascriptInterface
    fun onStateChanged(code: Int) {
        // Code listeners receive both state codes and error codes, with nothing to tell them
        // apart.
        codeListeners.forEach { it(code) }

        val state = PlayerApi.PlayerState.fromCode(code)

        // An unknown code gives a null state, which falls to the empty branch and leaves tracking
        // unchanged.
        when(state) {
            PlayerApi.PlayerState.NOT_STARTED,
            PlayerApi.PlayerState.ENDED,
            PlayerApi.PlayerState.PAUSED,
            PlayerApi.PlayerState.BUFFERING,
            PlayerApi.PlayerState.CUED -> stopTimeTracking()

            PlayerApi.PlayerState.PLAYING -> startTimeTracking()

            else -> {}
        }

        Timber.v("Youtube player's state is changed. State is $state")
    }

    companion object

}

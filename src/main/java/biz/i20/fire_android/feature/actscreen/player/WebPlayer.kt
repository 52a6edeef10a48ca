/*
 * Base for players that run an HTML page inside a WebView and talk to it through JavaScript. Init
 * configures the WebView, exposes this object to the page as controller and loads the HTML from
 * buildHtml. The page calls back through the annotated methods, which feed the listener lists and
 * a state stream. Scripts sent before the page reports readiness are queued and flushed by
 * onPlayerReady.
 */
package biz.i20.fire_android.feature.actscreen.player

import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import ui.viewext.FabHelper as KeyboardUtils
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import biz.i20.fire_android.feature.actscreen.PlayerData
import biz.i20.fire_android.feature.actscreen.VideoQuality
import biz.i20.fire_android.feature.actscreen.player.VideoPlayer.PlayerState
import io.reactivex.Observable

abstract class WebPlayer(
    protected val webView: WebView,
    videoUrl: String,
    startTime: Long?,
    endTime: Long?
) : BasePlayer(startTime, endTime) {

    /**
     * Written from the page's callback thread and read inside runJavascript; it stays true once
     * set.
     */
    @Volatile
    private var ready: Boolean = false
    /**
     * BehaviorSubject, so a new subscriber at once receives the latest reported state.
     */
    private val stateSubject: BehaviorSubject<PlayerState> = BehaviorSubject.create()
    /**
     * Scripts waiting for readiness; every access holds its lock.
     */
    private val pendingScripts = mutableListOf<String>()

    companion object PlayerStateMapper {
        private fun fromCode(code: Int): PlayerState? =
            PlayerState.values().firstOrNull { it.stateCode == code }
    }

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.settings.mediaPlaybackRequiresUserGesture = false
        }
        // Any link the page tries to open is handled here: returning true keeps the WebView on the
        // player page, and playback is started instead.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    KeyboardUtils.hideKeyboard(webView)
                }
                play()
                return true
            }
        }
        webView.webChromeClient = WebChromeClient()
        // Makes every JavascriptInterface method of this object callable from the page as
        // controller.
        webView.addJavascriptInterface(this, "controller")
        webView.loadData(buildHtml(videoUrl), "text/html", "UTF-8")

        // Registered first, so it runs before any position listener added later. It flushes the
        // queue when onPlayerReady fires the position listeners, in the order the scripts were
        // queued.
        addPositionListener {
            synchronized(pendingScripts) {
                pendingScripts.forEach { runJavascript(it) }
                pendingScripts.clear()
            }
        }
    }

    override fun getStateStream(): Observable<PlayerState> = stateSubject.hide()

    /**
     * Clears any existing watcher before starting a new one, so at most one 100 ms
     * checkCurrentTime interval runs.
     */
    override fun resumeOnBuffer() {
        pauseOnBuffer()
        runJavascript("playerWatcher = setInterval(checkCurrentTime, 100);")
    }

    override fun pauseOnBuffer() {
        runJavascript("clearInterval(playerWatcher);")
    }

    @JavascriptInterface
    fun log(text: String?) {
        Timber.v(text)
    }

    @JavascriptInterface
    fun onCurrentTimeChanged(time: Double) {
        val start = startTime ?: 0L
        val duration = ((time - start) * 1000).toLong()
        progressListeners.forEach { it(duration) }
    }

    @JavascriptInterface
    fun onVideoQualities(qualities: Array<String>) {
        // An empty report is ignored. Otherwise only qualities whose qualityValue appears in the
        // array are kept, in VideoQuality's order, and passed on as their names.
        if (qualities.isEmpty()) return
        val mapped = VideoQuality.values()
            .filter { qualities.contains(it.qualityValue) }
            .map { it.qualityName }
        qualityListeners.forEach { it(mapped) }
    }

    @JavascriptInterface
    fun onPlayerError(errorCode: Int) {
        errorListeners.forEach { it(errorCode) }
    }

    @JavascriptInterface
    fun onPlayerReady(duration: Double) {
        val dur = endTime?.toDouble() ?: (duration - (startTime ?: 0L))
        val data = PlayerData((dur * 1000).toLong())

        // Set before the listeners run, so the flushing listener's runJavascript calls post the
        // queued scripts rather than queue them again.
        ready = true
        positionListeners.forEach { it(data) }
        Timber.v("Youtube player is ready, video duration == $dur")
    }

    @JavascriptInterface
    fun onStateChanged(state: Int) {
        val s = PlayerStateMapper.fromCode(state)!!
        stateSubject.onNext(s)
        // Buffer polling runs only while playing. Buffering, not started, cued, paused and ended
        // all stop the watcher, and other states leave it as is.
        when (s) {
            PlayerState.BUFFERING,
            PlayerState.NOT_STARTED,
            PlayerState.CUED,
            PlayerState.PAUSED,
            PlayerState.ENDED -> pauseOnBuffer()
            PlayerState.PLAYING -> resumeOnBuffer()
            else -> {}
        }
        Timber.v("Youtube player's state is changed. State is $s")
    }

    protected abstract fun buildHtml(videoUrl: String): String

    /**
     * Before the page is ready, scripts are queued. After that, each is posted to the WebView's
     * thread and run as a javascript: URL.
     */
    fun runJavascript(js: String) {
        synchronized(pendingScripts) {
            if (!ready) {
                pendingScripts.add(js)
            } else {
                webView.post { evaluateScript(this, js) }
            }
        }
    }

    private fun evaluateScript(p: WebPlayer, js: String) {
        p.webView.loadUrl("javascript:$js")
    }
}

/*
 * Web player that fills an embed template with the video URL. Its playback, seek and lifecycle
 * methods are all empty, so control stays with the embedded page, and it has no start or end time.
 */
package biz.i20.fire_android.feature.actscreen.player

import android.view.View
import android.webkit.WebView
import app.util.CommonUtils

class EmbedWebPlayer(webView: WebView, videoUrl: String) :
    WebPlayer(webView, videoUrl, null, null) {

    companion object EmbedPlayerFactory

    override fun play() {}
    override fun pause() {}
    override fun stop() {}
    override fun seekTo(position: Long, allowSeekAhead: Boolean) {}

    override fun getView(): View = webView
    protected fun getTemplateName(): String = "webview_player_embed.html"

    override fun resume() {}
    override fun suspend() {}

    /**
     * Called from WebPlayer's init; replace substitutes every occurrence of the EMBED placeholder
     * in the asset text.
     */
    override fun buildHtml(videoUrl: String): String =
        CommonUtils.readAsset(webView.context, getTemplateName())
            .replace("\${EMBED}", videoUrl)
}

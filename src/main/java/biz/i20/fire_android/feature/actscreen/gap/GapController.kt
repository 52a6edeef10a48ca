/*
 * Owns the act screen's single gap view and sends player errors to it. Each error is mapped to a
 * PlayerGapError and shown as an error gap once the view exists.
 */
package biz.i20.fire_android.feature.actscreen.gap

import android.app.Activity
import android.view.ViewGroup
import biz.i20.fire_android.feature.actscreen.player.BasePlayer

class GapController(player: BasePlayer?) {
    /**
     * A mapper is built only when a player is given. The listener is set on the nullable result,
     * so a null player means errors are never shown.
     */
    private val errorMapper = player?.let { PlayerErrorMapper(it) }.apply {
        this?.onErrorListener = ::onPlayerError
    }

    var gapView: GapView? = null

    private fun onPlayerError(error: PlayerGapError) {
        // Errors that arrive before getOrCreateGapView has run are dropped, because gapView is
        // still null.
        gapView?.showGap(PlayerGap.ErrorGap(error))
    }

    fun getOrCreateGapView(
        activity: Activity,
        portraitContainer: ViewGroup,
        fullscreenContainer: ViewGroup
    ): GapView {

        // Later calls return the cached view and ignore the containers passed in.
        var gapView = this.gapView
        if (gapView != null)
            return gapView

        gapView = GapView.factory.create(
            activity,
            GapContainers(
                portraitContainer,
                fullscreenContainer
            )
        )

        this.gapView = gapView
        return gapView

    }
}

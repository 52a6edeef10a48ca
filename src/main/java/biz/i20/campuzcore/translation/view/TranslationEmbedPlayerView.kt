/*
 * Holds the views of the embedded-player layout: the player wrapper, the pager wrapper, the
 * controls and the minimize button. The Factory companion inflates the layout and looks up those
 * views by id to build the holder. The minimize button is shown only where picture-in-picture is
 * supported, and clicks go to the replaceable onMinimize callback. Controls are hidden while in
 * picture-in-picture mode. reset hides the pager and returns the player to fill its parent.
 */
package biz.i20.campuzcore.translation.view

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import lifecycle.Resettable
import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory
import ui.viewext.editLayoutParams

class TranslationEmbedPlayerView(
    root: View,
    val playerWrapper: ViewGroup,
    val pagerWrapper: ViewGroup,
    private val controlsWrapper: ViewGroup,
    private val minimizeBtn: View
) : BaseScreen(root), Resettable {


    /**
     * Defaults to a no-op, so clicks before a caller assigns it do nothing.
     */
    var onMinimize: () -> Unit = {}

    init {
        minimizeBtn.run {
            setVisibleOrGone(CommonUtils.isPipSupported(root.context))
            setOnClickListener {
                onMinimize()
            }
        }
    }

    fun onConfigurationChanged(inPipMode: Boolean, newConfig: Configuration) {
        controlsWrapper.setVisibleOrGone(!inPipMode)
    }

    override fun reset() {
        pagerWrapper.setVisibleOrGone(false)
        // Reset the player's size and constraint fields
        playerWrapper.editLayoutParams {
            (it as ConstraintLayout.LayoutParams).apply {
                // Zero width and height mean match constraints. Each constraint of 0 is
                // ConstraintLayout's parent id, so the player stretches to all four parent edges.
                // The cast throws if the wrapper's params are not ConstraintLayout params.
                width = 0
                height = 0
                bottomToBottom = 0
                leftToLeft = 0
                rightToRight = 0
                topToTop = 0
                // Clearing the ratio drops any aspect ratio set earlier, so the player fills the
                // parent freely.
                dimensionRatio = null
            }
        }
    }

    companion object Factory : ViewHolderFactory<TranslationEmbedPlayerView>() {
        override fun createView(ctx: Context, root: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                .inflate(R.layout.view_translation_embed_player, root, false)
        }

        override fun createHolder(view: View): TranslationEmbedPlayerView {
            return TranslationEmbedPlayerView(
                view,
                view.findViewById<FrameLayout>(R.id.player_wrapper),
                view.findViewById<FrameLayout>(R.id.pager_wrapper),
                view.findViewById<ConstraintLayout>(R.id.controls_wrapper),
                view.findViewById<ImageView>(R.id.minimize)
            )
        }

    }
}

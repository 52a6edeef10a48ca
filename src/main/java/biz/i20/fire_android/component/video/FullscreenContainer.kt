/*
 * Keeps one player view in either a small or a fullscreen container, and switches the window
 * between normal and immersive fullscreen to match. The view starts in the small container at
 * construction.
 */
package biz.i20.fire_android.component.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class FullscreenContainer(
    private val activity: Activity,
    private val playerView: View,
    private val smallScreenContainer: ViewGroup,
    private val fullscreenContainer: ViewGroup
) {

    /**
     * Android's addView throws if the view already has a parent, so the player view must be
     * detached when this is constructed.
     */
    init {
        smallScreenContainer.addView(playerView)
    }

    // Moves the player view into the matching container and toggles the system UI.
    fun setFullscreen(fullscreen: Boolean) {
        (playerView.parent as? ViewGroup)?.also {
            it.removeView(playerView)
        }
        if (fullscreen) {
            fullscreenContainer
        } else {
            smallScreenContainer
        }.addView(playerView)
        activity.window.also {
            if (fullscreen) {
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                it.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            } else {
                // Leaving fullscreen keeps only the status-bar fullscreen UI flag and drops the
                // hide-navigation and immersive-sticky flags.
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                it.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }
}

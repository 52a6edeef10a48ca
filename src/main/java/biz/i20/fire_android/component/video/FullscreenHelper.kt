/*
 * Lazily creates one FullscreenContainer and forwards fullscreen toggles to it; a toggle made
 * before attach does nothing.
 */
package biz.i20.fire_android.component.video

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class FullscreenHelper {

    var fullscreenView: FullscreenContainer? = null

    fun setFullscreen(fullscreen: Boolean) {
        fullscreenView?.setFullscreen(fullscreen)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun attach(
        activity: Activity,
        playerView: View,
        smallContainer: ViewGroup,
        fullscreenContainer: ViewGroup,
        onVideoTap: () -> Unit
    ): FullscreenContainer {
        // Every touch event calls performClick and returns false, so the event is not consumed;
        // only ACTION_DOWN fires onVideoTap.
        playerView.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    onVideoTap()
                }
            }
            v.performClick()
            false
        }
        // Later attach calls keep the first container, so any new views or containers passed in
        // are used only for the touch listener.
        this.fullscreenView = this.fullscreenView ?: FullscreenContainer(
            activity, playerView,
            smallContainer, fullscreenContainer
        )
        return this.fullscreenView!!
    }
}

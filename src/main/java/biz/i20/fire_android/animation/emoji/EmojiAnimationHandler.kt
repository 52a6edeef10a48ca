package biz.i20.fire_android.animation.emoji

import android.view.View
import com.oguzdev.circularfloatingactionmenu.library.animation.DefaultAnimationHandler

/**
 * Opens and closes the emoji circle with the menu's default animation, and counts as animating
 * while any emoji still plays its click animation, so the circle is not moved under it.
 */
class EmojiAnimationHandler : DefaultAnimationHandler() {

    private val clickedViews = mutableSetOf<View>()

    fun onEmojiClickStart(view: View) {
        clickedViews.add(view)
    }

    fun onEmojiClickEnd(view: View) {
        clickedViews.remove(view)
    }

    override fun isAnimating(): Boolean = super.isAnimating() || clickedViews.isNotEmpty()
}

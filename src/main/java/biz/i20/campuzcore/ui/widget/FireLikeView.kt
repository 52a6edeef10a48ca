package biz.i20.campuzcore.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A like button: each press tells every listener in [onLikeListeners]; a disabled view takes no
 * presses.
 */
class FireLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun interface OnLikeListener {
        fun onLike()
    }

    val onLikeListeners: MutableList<OnLikeListener> = mutableListOf()

    init {
        isClickable = true
        setOnClickListener { onLikeListeners.toList().forEach { it.onLike() } }
    }
}

package biz.i20.fire_android.binding.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView
import biz.i20.fire_android.widget.firegram.scenebar.SceneBar

/**
 * Static helpers the binding classes call to set view attributes.
 */
object BindingAdapters {
    @JvmStatic
    fun setProgressDrawable(view: SceneBar, drawable: Drawable?) {
        view.progressDrawable = drawable
    }

    object CommonBindingAdapters {
        /**
         * Puts [drawable] before the text, tinted with [tint].
         */
        @JvmStatic
        fun setDrawableLeft(view: TextView, drawable: Drawable?, tint: Int) {
            drawable?.mutate()?.setTint(tint)
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }
}

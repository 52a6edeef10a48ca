package biz.i20.fire_android.binding.adapter

import android.graphics.drawable.Drawable
import biz.i20.fire_android.widget.firegram.scenebar.SceneBar

/**
 * Static helpers the binding classes call to set view attributes.
 */
object BindingAdapters {
    @JvmStatic
    fun setProgressDrawable(view: SceneBar, drawable: Drawable?) {
        view.progressDrawable = drawable
    }
}

package biz.i20.campuzcore.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

 /**
  * Hides the image view when the load fails and shows it again once a drawable is ready. The super
  * call runs first in both cases.
  */
 class VisibilityImageTarget(private val imageView: ImageView) : DrawableImageViewTarget(imageView) {
     override fun onLoadFailed(drawable: Drawable?) {
         super.onLoadFailed(drawable)
         imageView.visibility = View.GONE
     }

     override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
         super.onResourceReady(resource, transition)
         imageView.visibility = View.VISIBLE
     }
 }

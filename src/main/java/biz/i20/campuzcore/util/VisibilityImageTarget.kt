package biz.i20.campuzcore.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.q.j.e_2
import com.bumptech.glide.request.transition.Transition

 /**
  * Hides the image view when d is called and shows it again once a drawable is ready. The super
  * call runs first in both cases.
  */
 class VisibilityImageTarget(private val imageView: ImageView) : e_2(imageView) {
     override fun d(drawable: Drawable?) {
         super.d(drawable)
         imageView.visibility = View.GONE
     }

     override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
         super.onResourceReady(resource, transition)
         imageView.visibility = View.VISIBLE
     }
 }

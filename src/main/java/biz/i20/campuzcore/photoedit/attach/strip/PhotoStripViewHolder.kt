/*
 * Shows files as Glide-loaded thumbnails arranged by a ConstraintLayout Flow helper. Each
 * showPhotos removes the views the flow currently references, then creates fresh ImageViews with
 * new ids and adds them to the flow. A custom target sizes each thumbnail from its loaded image's
 * ratio. The flow must sit inside a ViewGroup parent for old views to be found.
 */
package biz.i20.campuzcore.photoedit.attach.strip

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import biz.i20.campuzcore.view.AlertViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import ui.viewext.addViewsToFlow
import ui.viewext.removeFromFlow
import ui.viewext.editLayoutParamsTyped
import app.ui.base.ViewHolderFactory
import java.io.File

class PhotoStripViewHolder(
    private val flow: Flow
) : AlertViewHolder(flow) {

    private fun createThumbnailView(file: File): ImageView {
        return ImageView(context).apply {
            // Both dimensions are MATCH_CONSTRAINT, so the size comes from constraints plus the
            // dimensionRatio set once loading ends.
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        }
    }

    private class ThumbnailTarget(imageView: ImageView) : ImageViewTarget<Drawable>(imageView) {
        override fun setResource(drawable: Drawable?) {
            view.setImageDrawable(drawable)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)

            // keep the thumbnail's aspect ratio equal to the loaded image's
            view.editLayoutParamsTyped<ConstraintLayout.LayoutParams> { lp ->
                lp.dimensionRatio = "${resource.intrinsicWidth}:${resource.intrinsicHeight}"
            }
        }
    }

    fun showPhotos(photos: List<File>) {
        // Old views are found by id in the flow's parent; if the parent is not a ViewGroup, none
        // are removed.
        flow.referencedIds.toList().mapNotNull { (flow.parent as? ViewGroup)?.findViewById<View>(it) }.forEach(flow::removeFromFlow)
        val thumbnailViews = photos.map { file ->
            createThumbnailView(file).also { thumb ->
                Glide.with(context).load(file).into(ThumbnailTarget(thumb))
                // Flow references views by id, so each thumbnail needs a unique generated id
                // before it is added.
                thumb.id = View.generateViewId()
            }
        }
        flow.addViewsToFlow(thumbnailViews)
    }

    companion object : ViewHolderFactory<PhotoStripViewHolder>() {
        override fun createHolder(v: View): PhotoStripViewHolder {
            return PhotoStripViewHolder(v as Flow)
        }

        override fun createView(ctx: Context, group: ViewGroup?): View {
            return Flow(ctx).apply {
                // Horizontal chain wrapping with at most one element per line.
                setOrientation(Flow.HORIZONTAL)
                setMaxElementsWrap(1)
                setWrapMode(Flow.WRAP_CHAIN)
            }

        }
    }
}

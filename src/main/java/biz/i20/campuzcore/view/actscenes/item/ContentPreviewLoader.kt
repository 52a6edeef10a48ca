/*
 * Loads an ActivityPart's thumbnail with Glide into an ImageView inside a ConstraintLayout,
 * letting a width-to-height dimension ratio set its height. bindActData must run first to fill url
 * and aspectRatio from getImage. loadInto then clears any earlier request, applies the known ratio
 * or a 1.3333 default, and either shows the no_video placeholder for a blank url or starts the
 * load. On failure the placeholder and its own ratio are shown. onLoadListener runs after a blank
 * url or a successful load, not after a failure.
 */
package biz.i20.campuzcore.view.actscenes.item

import com.bumptech.glide.request.target.BitmapImageViewTarget
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import biz.i20.fire_android.R
import biz.i20.fire_android.activity.ActivityPart
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ContentPreviewLoader(
    private val context: Context,
    private val onLoadListener: () -> Unit = {}
) {
    // Null means the ratio is unknown; loadInto then uses the default and measures the loaded
    // bitmap.
    private var aspectRatio: Float? = null
    // Stays empty until bindActData; a blank url skips Glide entirely.
    private var url: String = ""

    fun loadInto(imageView: ImageView) {
        // Clearing cancels any pending request on this view, so a recycled row does not receive
        // the previous row's image.
        Glide.with(context).clear(imageView)
        // The cast throws if the ImageView's parent is not a ConstraintLayout.
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        // MATCH_CONSTRAINT height lets dimensionRatio derive the height from the width.
        params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

        aspectRatio
            ?.let {
                // Float.toString gives a plain number, for example 1.7777778, which
                // ConstraintLayout reads as width divided by height.
                params.dimensionRatio = it.toString()
            }
            ?: run {
                params.dimensionRatio = "1.3333"
            }

        imageView.layoutParams = params

        if (url.isBlank()) {
                // The placeholder's own ratio overrides the one just applied.
                setNoVideoPlaceholder(imageView)
                onLoadListener()
                return
        }

        Glide.with(context)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    val noVideoDrawable = ContextCompat.getDrawable(context, R.drawable.no_video)!!
                    val adjustedRatio = noVideoDrawable.intrinsicWidth.toFloat() / noVideoDrawable.intrinsicHeight
                    setNoVideoPlaceholder(imageView)
                    val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                    params.dimensionRatio = adjustedRatio.toString()
                    imageView.layoutParams = params
                    // Returning true stops Glide's own failure handling so the placeholder stays on the target.
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only an unknown ratio is taken from the bitmap; for example, a 1280×720
                    // thumbnail gives 1.7777778.
                    if (aspectRatio == null) {
                        val imageParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                        val ratio = (resource.width.toFloat() / resource.height.toFloat())
                        imageParams.dimensionRatio = ratio.toString()
                        imageView.layoutParams = imageParams
                    }
                    onLoadListener.invoke()
                    // Returning false lets Glide put the bitmap into the BitmapImageViewTarget.
                    return false
                }
            })
            .into(
                BitmapImageViewTarget(imageView)
            )
    }

    fun bindActData(actData: ActivityPart): ContentPreviewLoader {
        val ms = actData
            .getImage(context)

        // getRatio may return null, which leaves the ratio to be measured on load.
        aspectRatio = ms.getRatio()
        url = ms.thumbnail

        return this
    }

    private fun setNoVideoPlaceholder(view: ImageView) {
        val videoDrawable = ContextCompat.getDrawable(context, R.drawable.no_video)!!
        // The view takes the drawable's shape; for example, a 96×72 intrinsic size gives
        // 1.3333334.
        val adjustedRatio = videoDrawable.intrinsicWidth.toFloat() / videoDrawable.intrinsicHeight
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = adjustedRatio.toString()
        view.layoutParams = params
        view.setImageResource(R.drawable.no_video)
    }
}

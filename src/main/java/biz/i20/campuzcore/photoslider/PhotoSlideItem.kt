/*
 * Shows one image slide in the photo slider inside a zoomable SubsamplingScaleImageView, with a
 * progress bar until the image arrives. createView has to run first, because loadBitmap reads the
 * binding with a non-null assertion. After that, Glide fetches the asset's image URL as a bitmap
 * and passes it to the view. The slide talks back to the owning PhotoSliderFragment in two ways:
 * any scale change switches it to the asset-only view mode, and onImageTapped toggles that mode.
 * When the image is zoomed in, back zooms out before the slider handles it.
 */
package biz.i20.campuzcore.photoslider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.PhotoSlidePhotoBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.photoslider.video.mode.SlideViewMode
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class PhotoSlideItem(entity: DataObject<*, *>, private val slider: PhotoSliderFragment) : PageComponent(entity, slider) {
    private var binding: PhotoSlidePhotoBinding? = null
    /**
     * The entity is wrapped as ImageMedia, and its imageUrl is the source loadBitmap requests.
     */
    private val asset = ImageMedia(getEntity())

    override fun createView(ctx: Context, container: ViewGroup?): View {
        binding = DataBindingUtil.inflate<PhotoSlidePhotoBinding>(ctx.inflater, LayoutIds.photo_slider_photo_slide, container, false)!!
        binding?.setSlide(this)

        return binding!!.root
    }

    override fun loadBitmap() {
        super.loadBitmap()
        // The target is bound to bgImage, so clearImage's Glide clear on that same view cancels or
        // releases this request.
        Glide.with(getCurrentActivity()).asBitmap().load(asset.imageUrl).into(object : CustomViewTarget<SubsamplingScaleImageView, Bitmap>(binding!!.bgImage) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // On failure, zoom is disabled so the empty view cannot be pinched, and the
                // progress bar is hidden in both outcomes.
                binding?.bgImage?.setZoomEnabled(false)
                binding?.progressBar?.visibility = View.GONE
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(res: Bitmap, transition: Transition<in Bitmap>?) {
                binding?.bgImage?.setZoomEnabled(true)
                // The bitmap is passed as a cached source, so the view does not recycle the bitmap
                // Glide owns.
                showImage(ImageSource.cachedBitmap(res))

                binding?.progressBar?.visibility = View.GONE
            }
        })
    }

    override fun releaseImage() {
        super.releaseImage()

        // Recycling frees the image the view has decoded, after the base class has done its
        // release.
        binding?.bgImage?.recycle()
    }

    override fun clearImage() {
        super.clearImage()

        if (binding != null) {
            // Only clear when a view exists, since the Glide target was bound to bgImage.
            Glide.with(getCurrentActivity()).clear(binding!!.bgImage)
        }
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        // Every scale change, whether from a pinch or from the back-press animation, forces the
        // slider into ONLY_ASSET mode, whatever the origin.
        binding?.bgImage?.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            override fun onScaleChanged(newScale: Float, origin: Int) {
                slider.setViewMode(SlideViewMode.ONLY_ASSET)
            }

            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
            }
        })
    }

    override fun onBackPressed(): Boolean {
        val photo = binding ?: return super.onBackPressed()

        val minScale = photo.bgImage.minScale
        // Uses an exact float comparison, so only a scale sitting exactly at minScale lets back
        // pass to the base class.
        if (photo.bgImage.scale == minScale) {
            return super.onBackPressed()
        }

        // Zoomed in: back zooms out instead of leaving the slide.
        val anim = photo.bgImage.animateScale(minScale)
        // When no animation can be built, the base handler runs but its result is ignored, and
        // back is still reported as consumed.
        if (anim == null) {
            super.onBackPressed()
        } else {
            anim.start()
        }

        return true
    }

    private fun showImage(img: ImageSource) {
        binding?.bgImage?.setImage(img)
        // Flushes pending binding changes right away, so the layout matches the new image.
        binding?.executePendingBindings()
    }

    fun getSlider(): PhotoSliderFragment {
        return slider
    }

    /**
     * Delegates to the slider, which moves its controls to the next view mode.
     */
    fun onImageTapped() {
        slider.toggleViewMode()
    }
}

/*
 * Shows a post's images in a grid inside binding.square. A post with a non-blank imageUrl shows
 * that single image; otherwise up to five of its assets are shown. The grid's arrangement comes
 * from one of five ConstraintSets loaded once per holder. shownCount remembers which set was last
 * applied, so rebinding a post with the same count skips the constraint work. Taps open a
 * full-size dialog, either for the single URL or as a gallery over all assets starting at the
 * tapped one.
 */
package biz.i20.campuzcore.channel.post

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ImageBinding
import biz.i20.campuzcore.imageviewer.FullSizeImageDialog
import biz.i20.campuzcore.ui.widget.RoundedCornersTransform
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlin.math.min

class PostAttachmentsHolder(private val binding: ImageBinding, val activity: AppCompatActivity) {

    private val partialLayouts = buildLayouts(activity)
    private val image1: ImageView = binding.image1
    private val image2: ImageView = binding.image2
    private val image3: ImageView = binding.image3
    private val image4: ImageView = binding.image4
    private val image5: ImageView = binding.image5

    /**
     * -1 means nothing has been applied yet, so the first bind always applies a layout or hides
     * the square.
     */
    private var shownCount: Int = -1

    fun bind(post: Post) {

        if (post.imageUrl.isNotBlank()) {
            bindSingleImage(post)
        } else {
            bindAttachments(post)
        }
    }

    private fun bindAttachments(post: Post) {
        val images = post.assets

        val newCount = images.size
        // Constraints are reapplied only when the count changes. Counts above five use the
        // five-image layout.
        if (shownCount != newCount) {
            shownCount = newCount

            // With no assets the square is hidden and shownCount becomes 0, so a later post with
            // assets shows it again through applyLayout.
            if (newCount == 0) {
                hideSquare()
            } else {
                applyLayout(newCount)
            }
        }

        // Only the first five assets are drawn. With 7 assets, slots 0 to 4 load, and the other
        // two can be reached only in the gallery a tap opens.
        for (c in 0 until min(images.size, 5))
            Glide
                .with(activity)
                .load(images[c].imageUrl)
                .apply(
                    RequestOptions()
                        .transform(
                            RoundedCornersTransform(activity)
                        )
                )
                .into(
                    when (c) {
                        0 -> image1
                        1 -> image2
                        2 -> image3
                        3 -> image4
                        else -> image5
                    }
                )

        // The listeners capture this bind's list, so each rebind points them at the new post's
        // assets.
        image1.setOnClickListener { onImage1Click(images, it) }
        image2.setOnClickListener { onImage2Click(images, it) }
        image3.setOnClickListener { onImage3Click(images, it) }
        image4.setOnClickListener { onImage4Click(images, it) }
        image5.setOnClickListener { onImage5Click(images, it) }
    }

    private fun bindSingleImage(post: Post) {
        // Skipped when the one-image layout is already applied. applyLayout also makes the square
        // visible, which matters after a post with no assets has hidden it.
        if (shownCount != 1) {
            applySingleLayout()
        }

        val url = post.imageUrl

        Glide
            .with(activity)
            .load(url)
            .apply(
                RequestOptions()
                    .transform(
                        RoundedCornersTransform(activity)
                    )
            )
            .into(image1)
        image1.setOnClickListener { onSingleImageClick(url, it) }

        // Set to 1 so that a later attachment post with exactly one asset reuses this layout
        // without applying it again.
        shownCount = 1
    }

    private fun applyLayout(len: Int) {
        val constraintLayout = binding.square
        constraintLayout.setVisibleOrGone(true)
        // Counts above five clamp to the five-image set. A count of 0 has no entry and would apply
        // nothing, but neither caller passes 0.
        partialLayouts[min(len, 5)]?.applyTo(binding.square)
    }

    private fun applySingleLayout() {
        applyLayout(1)
    }

    private fun hideSquare() {
        binding.square.setVisibleOrGone(false)
    }

    private fun onSingleImageClick(url: String, view: View) {
        openImageViewer(ImageMedia.fromUrl(url))
    }

    private fun onImage1Click(assets: List<ImageMedia>, view: View) {
        openAssetAt(assets, 0)
    }

    private fun onImage2Click(assets: List<ImageMedia>, view: View) {
        openAssetAt(assets, 1)
    }

    private fun onImage3Click(assets: List<ImageMedia>, view: View) {
        openAssetAt(assets, 2)
    }

    private fun onImage4Click(assets: List<ImageMedia>, view: View) {
        openAssetAt(assets, 3)
    }

    private fun onImage5Click(assets: List<ImageMedia>, view: View) {
        openAssetAt(assets, 4)
    }

    private fun openAssetAt(assets: List<ImageMedia>, index: Int) {
        // A tap on a slot past the end of the list is ignored.
        val asset = assets.getOrNull(index) ?: return

        openAssetGallery(assets, asset)
    }

    private fun openImageViewer(asset: ImageMedia) {
        FullSizeImageDialog.fromAsset(asset)
            .showIn(activity)
    }

    private fun openAssetGallery(assets: List<ImageMedia>, imageMedia: ImageMedia) {
        FullSizeImageDialog.fromAssetAt(assets, imageMedia)
            .showIn(activity)
    }

    companion object {
        /**
         * Each set is cloned from a partial layout resource once per holder; the keys are image
         * counts 1 to 5.
         */
        private fun buildLayouts(context: Context): Map<Int, ConstraintSet> {
            return mapOf(
                1 to ConstraintSet()
                    .apply { clone(context, LayoutIds.partial_attached_images_1) },
                2 to ConstraintSet()
                    .apply { clone(context, LayoutIds.partial_attached_images_2) },
                3 to ConstraintSet()
                    .apply { clone(context, LayoutIds.partial_attached_images_3) },
                4 to ConstraintSet()
                    .apply { clone(context, LayoutIds.partial_attached_images_4) },
                5 to ConstraintSet()
                    .apply { clone(context, LayoutIds.partial_attached_images_5) }
            )
        }
    }

}

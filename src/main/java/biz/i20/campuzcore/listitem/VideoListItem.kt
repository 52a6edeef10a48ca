/*
 * Shows a video entry as a preview image in a staggered grid cell that does not span all columns.
 * bindData exposes the item to the data-bound layout and loads the preview through Glide with
 * rounded corners. On click it looks for a videoUrl on the entity or on its first related video or
 * assetVideo object. With a valid URL the base click runs; otherwise a fullscreen
 * VideoAssetComponent is launched for the entity id.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.VideoAssetComponent
import biz.i20.campuzcore.databinding.VideoItemBinding
import biz.i20.campuzcore.paging.validation.isValid
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.widget.RoundedCornersTransform
import biz.i20.campuzcore.util.loadPreview
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.media.VideoMedia
import com.bumptech.glide.request.RequestOptions

class VideoListItem(obj: DataObject<*, *>, component: BaseComponent?) :
    ListItem(obj, component) {

    private val videoRow = VideoMedia(getEntity())

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        selected: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, selected)
        val binding = parentHolder.typedBinding as VideoItemBinding


        // Makes this item available to the layout's data-binding expressions.
        binding.videoRow = this


        // Glide's apply merges these options over the builder, so the black ColorDrawable replaces
        // the drawable placeholder set just before it.
        videoRow
            .loadPreview(ctx)
            .placeholder(DrawableRes.media_item_rounded_rect)
            .apply(
                RequestOptions()
                    .transform(RoundedCornersTransform(ctx))
                    .placeholder(ColorDrawable(Color.BLACK))
            )
            .into(binding.image)
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            LayoutIds.component_video_list_item, parent, false
        )
    }

    override fun performClick() {
        // The entity's own videoUrl wins; otherwise only the first related video or assetVideo
        // object is checked, and only if it has the key. The result is null when neither has one.
        val videoUrl = (getEntity()
            .takeIf { it.hasKey("videoUrl") }
            ?: getEntity()
                .relatedOfTypes("video", "assetVideo")
                .getOrNull(0)
                ?.takeIf { it.hasKey("videoUrl") })
            ?.getString("videoUrl")

        if (videoUrl.isValid) {
            super.performClick()
        } else {
            launchPick(
                ActionFactory.shared.templateAction(
                    VideoAssetComponent.createVideoArgs(getEntity().id),
                    "",
                    "content_fullscreen"
                )
            )
        }
    }

    override fun applyLayoutParams(root: View, slp: StaggeredGridLayoutManager.LayoutParams) {
        slp.setFullSpan(false)
        root.layoutParams = slp
    }

}

/*
 * Shows an image's preview as a one-column tile with rounded corners. A click opens the full-size
 * image in a dialog instead of following any destination action. The holder's binding must come
 * from the photo layout that createItemView inflates.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentPhotoListItemBinding
import biz.i20.campuzcore.imageviewer.FullSizeImageDialog
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.widget.RoundedCornersTransform
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.media.ImageMedia

class PhotoItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    /**
     * Wraps the entity once, and both binding and click reuse this wrapper.
     */
    private val model = ImageMedia(entity)

    override fun bindData(ctx: Context,  parentHolder : BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)

        val binding = parentHolder.typedBinding as ComponentPhotoListItemBinding
        binding.listItem = this

        // Only the preview URL is loaded here, and the full image is shown by the dialog on click.
        val imgUrl = model.previewUrl
        Glide.with(ctx).load(imgUrl).apply(RequestOptions().transform(RoundedCornersTransform(ctx))).into(binding.photo)
    }

    override fun performClick() {
        // Replaces the base click, so the inherited destination is never launched from this item.
        FullSizeImageDialog.fromAsset(model).showIn(activity)
    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.component_photo_list_item, group, false)
    }

    override fun applyLayoutParams(root: View, slp: StaggeredGridLayoutManager.LayoutParams) {
        // Lets the photo sit in a single column, unlike the full-span base default.
        slp.isFullSpan = false
        root.layoutParams = slp
    }
}

/*
 * Shows a gallery asset as a one-column tile in a staggered grid and opens the asset's content
 * when clicked. bindData runs the base binding first, which sets the highlight, the span and the
 * click listener, and only then sets the title and starts the rounded-corner image load. The
 * holder's binding must come from the layout that createItemView inflates, or the cast fails.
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
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentGalleryListItemBinding
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.widget.RoundedCornersTransform
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset

class GalleryItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    /**
     * Built once from the entity when the item is constructed.
     */
    private val model = GalleryAsset(entity)

    override fun bindData(ctx: Context,  parentHolder : BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)

        // Throws ClassCastException if the holder wraps a different layout binding.
        val binding = parentHolder.typedBinding as ComponentGalleryListItemBinding
        binding.listItem = this
        binding.title.text = model.name
        Glide
                .with(ctx)
                .load(model.imageUrl)
                .apply(RequestOptions().transform(RoundedCornersTransform(ctx)))
                .loadStandardImage(ctx, AppImageSlot.COMPANY_LOGO)
                .into(binding.image)
    }

    override val destination: Action
        get() {
            // Uses the same "content" target as the base destination, but passes the asset name
            // where the base passes null.
            return ActionFactory.shared.entityAction(model.entity, model.name, "content")
        }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.component_gallery_list_item, group, false)
    }

    override fun applyLayoutParams(root: View, slp: StaggeredGridLayoutManager.LayoutParams) {
        // A tile takes one column, where the base makes it full width. This runs only when the
        // root's params are staggered-grid params.
        slp.isFullSpan = false
        root.layoutParams = slp
    }
}

/*
 * Recycler item that shows one ImageMedia as a slide. Its view is inflated from
 * component_asset_slide and wrapped in an AssetSlideHolder, and on bind the item hands itself and
 * the payloads to that holder.
 */
package biz.i20.campuzcore.placestructure.asset

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.AssetSlideBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.data.database.`object`.wrapper.media.ImageMedia

class AssetSlideAdapter(model: ImageMedia) :
    BindableItem<ImageMedia, AssetSlideHolder>(model) {

    override fun bind(holder: AssetSlideHolder, payloads: List<Any>) {
        super.bind(holder, payloads)

        holder.bindBaseItem(this, payloads)
    }

    override fun createViewHolder(v: View): AssetSlideHolder {
        // The view must come from a data-binding layout; otherwise bind returns null and the !!
        // throws.
        return AssetSlideHolder(DataBindingUtil.bind<AssetSlideBinding>(v)!!)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.component_asset_slide
    }
}

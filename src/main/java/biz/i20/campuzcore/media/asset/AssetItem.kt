/*
 * Turns a base asset item into a FastAdapter row for media sections. The row inflates
 * item_asset_media, and the wrapped asset draws its own content onto it.
 */
package biz.i20.campuzcore.media.asset

import android.view.View
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.asset.item.AssetItem as BaseAssetItem
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.data.database.`object`.wrapper.media.MediaItem

/**
 * List item used in the media sections for displaying assets
 */
class AssetItem(asset: BaseAssetItem<out MediaItem<*>>) : BindableItem<BaseAssetItem<out MediaItem<*>>, AssetViewHolder>(asset) {

    override val layoutRes = LayoutIds.item_asset_media

    override fun bind(holder: AssetViewHolder, payloads: List<Any>) {
        // The base bind runs first. Then the model draws on the whole item view, not on fields of
        // the holder.
        super.bind(holder, payloads)
        val asset = model
        asset.bindView(holder.itemView)
    }

    override fun createViewHolder(v: View): AssetViewHolder {
        return AssetViewHolder(v)
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }


}

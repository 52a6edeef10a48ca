package biz.i20.campuzcore.presentation.engine.component.partials.asset

import android.app.Activity
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.media.ImageMedia
import biz.i20.data.database.media.MediaItem

/**
 * Shows the image assets of an entity as slides. The entity may be bound before a holder exists;
 * the holder then shows it when it is attached.
 */
class AssetSectionPresenter : EventAdapter<AssetSectionViewHolder>(AssetSectionViewHolder) {

    private var assets: List<ImageMedia> = emptyList()

    /**
     * Keeps only the image assets, in the entity's order.
     */
    fun bindEntity(entity: EntityNode) {
        assets = entity.assets.mapNotNull { MediaItem.create(it) as? ImageMedia }
        getView()?.bindAssets(assets)
    }

    override fun onViewAttached(v: AssetSectionViewHolder) {
        super.onViewAttached(v)
        v.bindAssets(assets)
    }

    companion object {
        fun create(activity: Activity) = AssetSectionPresenter()
    }
}

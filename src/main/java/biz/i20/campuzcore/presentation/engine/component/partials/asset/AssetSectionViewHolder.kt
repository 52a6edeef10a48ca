package biz.i20.campuzcore.presentation.engine.component.partials.asset

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ViewHolderFactory
import app.view.setVisibleOrGone
import biz.i20.campuzcore.placestructure.asset.AssetSlideAdapter
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.data.database.media.ImageMedia
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * A horizontal strip of image slides; the strip is hidden while there is nothing to show.
 */
class AssetSectionViewHolder(root: View, private val slides: RecyclerView) : AlertViewHolder(root) {

    private val itemAdapter = ItemAdapter<AssetSlideAdapter>()

    init {
        slides.adapter = FastAdapter.with(itemAdapter)
    }

    fun bindAssets(assets: List<ImageMedia>) {
        itemAdapter.set(assets.map(::AssetSlideAdapter))
        slides.setVisibleOrGone(assets.isNotEmpty())
    }

    companion object : ViewHolderFactory<AssetSectionViewHolder>() {

        override fun createView(ctx: Context, parent: ViewGroup?): View = RecyclerView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        }

        override fun createHolder(view: View): AssetSectionViewHolder =
            AssetSectionViewHolder(view, view as RecyclerView)
    }
}

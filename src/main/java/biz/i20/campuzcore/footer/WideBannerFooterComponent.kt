/*
 * Shows footer banners in a recycler that snaps to one page per swipe. Entities come from a local
 * generator over the component's own data object. proceedDataFlowChain puts them into the shared
 * ItemAdapter on the main thread. createView must run first: it inflates the binding, sizes the
 * recycler from "height" or "ratio" and wires the adapter to that ItemAdapter. A tap launches the
 * banner's action, flagged when the parent is a note screen. Outside a note screen the banner sits
 * on white.
 */
package biz.i20.campuzcore.footer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.PagerSnapHelper
import app.view.dpToPx
import biz.i20.campuzcore.R
import biz.i20.campuzcore.collection.merge.LocalGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.NoteScreenComponent
import biz.i20.campuzcore.databinding.WideBannerBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class WideBannerFooterComponent(obj: DataObject<*, *>, parent: BaseComponent)
    : BaseListPresenter(obj, parent) {
    companion object

    /**
     * Assigned only in createView.
     */
    private lateinit var binding: WideBannerBinding
    /**
     * Shared by the data flow, which replaces its contents, and the adapter, which renders them.
     */
    private val itemsSubject = ItemAdapter<WideBannerItem>()

    /*
     * The list will payload itself from its parent layout, therefore no need in
     * searching for list items in the load use case.
     */
    override fun createModelFlow(): CollectionModel = CollectionDataModel.FACTORY.create(this, generator = LocalGenerator(dataObject))

    /**
     * Only switches to the main thread and replaces the items; the Completable finishes once they
     * are set.
     */
    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable =
            Single.just(entities)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess {
                        // set replaces the whole list, so each load shows exactly the latest
                        // entities.
                        itemsSubject.set(entities.map { e -> WideBannerItem(e) })
                    }.ignoreElement()

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val binding: WideBannerBinding = DataBindingUtil.inflate(ctx.inflater,
                R.layout.component_footer_wide_banner, group, false)
        this.binding = binding
        binding.setComponent(this)

        val h = componentObject.getFloatOrNull("height")
        var ratio = componentObject.getFloatOrNull("ratio")

        Timber.d("FooterComponent height=$h and ratio=$ratio")

        // Zero counts the same as absent for both height and ratio.
        if ((h == null || h == 0f) && (ratio == null || ratio == 0f)) {
            Timber.e("FooterComponent has no dimensions. Ratio set to default=6.84")
            // With neither dimension usable, the fixed ratio on this line is used.
            ratio = 6.84f
        }


        (binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
            when {
                // A nonzero height wins and clears any ratio. For example, height 48 with ratio 3
                // gives 48 dp and no ratio.
                h != null && h != 0f -> {
                    height = h.toInt().dpToPx()
                    dimensionRatio = null
                }
                ratio != null -> {
                    // Height 0 lets the constraint layout size the recycler from the ratio string.
                    height = 0
                    dimensionRatio = ratio.toString()
                }
            }
        }
        // Snaps so that one banner settles in view after each fling.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)

        with(binding.recyclerView) {
            adapter = FastAdapter.with(itemsSubject)
                    .apply {
                        // Banners with no action do nothing, but the click is still consumed by
                        // returning true.
                        onClickListener = { _, _, item, _ ->
                            item.entity.action?.let {
                                if (parentComponent is NoteScreenComponent) {
                                    // Tags the action only when the direct parent is a note
                                    // screen, before it is launched.
                                    it.putValue("IS_FROM_MENU", true)
                                }
                                launchPick(it)
                            }
                            true
                        }
                    }
        }

        // Inside a note screen the root keeps the background from its layout.
        if (parentComponent !is NoteScreenComponent) {
            binding.root.setBackgroundColor(Color.WHITE)
        }
        return binding.root
    }

}

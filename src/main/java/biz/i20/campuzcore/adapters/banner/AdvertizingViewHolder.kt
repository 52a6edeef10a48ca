/*
 * Shows banners as a horizontal strip that snaps one banner at a time. On creation the holder
 * subscribes to the interactor's banner subject and asks it to load. Each emission rebuilds the
 * inner adapter's items, and taps on them go through BannerClickHook. The subscription is added to
 * component.
 */
package biz.i20.campuzcore.adapters.banner

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import biz.i20.campuzcore.databinding.AdvertizingListBinding
import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse.Banner
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.paging.contextOf
import app.subscription.addTo
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

class AdvertizingViewHolder(
    binding: AdvertizingListBinding,
    private val interactor: BannerInteractor,
    private val component: BaseComponent,
    private val activity: AppCompatActivity
) : BindingViewHolder<Unit, AdvertizingListBinding>(binding) {
    private val context: Context = binding.contextOf()
    private val itemAdapter: ItemAdapter<BannerAdItem> = ItemAdapter()
    private var items: MutableList<Banner> = mutableListOf()

    init {

        // Marked not recyclable, so the RecyclerView does not reuse this holder, with its
        // subscription and inner adapter, for another row.
        setIsRecyclable(false)

        binding.recyclerView.apply {
            layoutManager =
                LinearLayoutManager(this@AdvertizingViewHolder.context, RecyclerView.HORIZONTAL, false)
            adapter = FastAdapter.with(itemAdapter).addEventHook(BannerClickHook(activity))
        }

        // Makes a fling stop with a single banner in view.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)

        // The strip shows the banners the interactor lets this user see, loaded as it is shown.
        interactor.bannersSubject.subscribe { result ->
            items = result.data?.getBanners().orEmpty().toMutableList()
            // Each item gets the list size as its span count; for example 3 banners give each item
            // a count of 3, which BannerViewHolder uses for margins and width.
            itemAdapter.set(items.map { BannerAdItem.create(it, activity, items.size) })
        }.addTo(component)
        // The subject is a BehaviorSubject, so the subscription above first gets the current
        // value; this call then pushes fresh data.
        interactor.loadBanners()
    }

    companion object {
        private var advertisingEnabled = false

        fun setAdvertisingEnabled(advertisingEnabled: Boolean) {
            this.advertisingEnabled = advertisingEnabled
        }
    }
}

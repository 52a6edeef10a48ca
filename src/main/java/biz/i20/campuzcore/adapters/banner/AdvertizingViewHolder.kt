package biz.i20.campuzcore.adapters.banner

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.p
import biz.i20.campuzcore.databinding.AdvertizingListBinding
import biz.i20.data.database.wrapper.Banner
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.ui.paging.contextOf

/**
 * Hosts a horizontal list of BannerAdItem rows, with clicks handled by BannerClickHook.
 */
class AdvertizingViewHolder(
    binding: AdvertizingListBinding,
    private val interactor: BannerInteractor,
    private val component: BaseComponent,
    private val activity: AppCompatActivity
) : BindingViewHolder<Unit, AdvertizingListBinding>(binding) {
    /**
     * Context taken from the binding and used to build the layout manager.
     */
    private val context: Context = binding.contextOf()
    private val itemAdapter: e.l.a.v.a<BannerAdItem> = e.l.a.v.a()
    private var items: MutableList<Banner> = mutableListOf()

    init {

        M(false)

        binding.recyclerView.apply {
            // Horizontal and not reversed, so the first banner sits at the start edge.
            layoutManager =
                LinearLayoutManager(this@AdvertizingViewHolder.context, RecyclerView.HORIZONTAL, false)
            adapter = e.l.a.b_2.g(itemAdapter).L(BannerClickHook(activity))
        }

        p().b(binding.recyclerView)
    }

    companion object {
        /**
         * Shared by all holders. AdvertizingItem sets it to false whenever a new item is created.
         */
        private var advertisingEnabled = false

        fun setAdvertisingEnabled(advertisingEnabled: Boolean) {
            this.advertisingEnabled = advertisingEnabled
        }
    }
}

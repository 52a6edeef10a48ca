package biz.i20.campuzcore.adapters.banner

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ItemAdBinding
import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * One banner in the horizontal strip. It starts with a null model, layout id 0 and no activity,
 * and equality compares the wrapped banner model.
 */
class BannerAdItem protected constructor() :
    BindableItem<BannerListResponse.Banner?, BannerViewHolder>(null) {
    private var spanCount = 0
    private var activity: Activity? = null
    private var layoutId = 0

    /**
     * binds the data of this item onto the viewHolder
     *
     * @param holder   the viewHolder of this item
     * @param payloads the viewHolder's new list of payloads
     */
    override fun bindView(holder: BannerViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.onBindModel(this)
    }

    /**
     * How many banners share the row. BannerViewHolder uses it to split the side margins and to
     * choose the item width.
     */
    fun getSpanCount(): Int {
        return spanCount
    }

    /**
     * creates the viewHolder for this item
     *
     * @param v the root view of this item
     * @return the viewHolder object of this item type
     */
    override fun createViewHolder(v: View): BannerViewHolder {
        val binding = DataBindingUtil.bind<ViewDataBinding>(v)!! as ItemAdBinding
        // The activity must be non-null by the time a holder is created, because the !! throws
        // otherwise.
        return BannerViewHolder(binding, activity!!)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is BannerAdItem) other.model == model else false
    }

    override var identifier: Long = 0

    override fun getLayoutId(): Int {
        return layoutId
    }

    companion object {
        /** The item of [banner] in a row of [spanCount] banners. */
        fun create(banner: BannerListResponse.Banner, activity: Activity, spanCount: Int) = BannerAdItem().also {
            it.model = banner
            it.identifier = banner.id.toLong()
            it.activity = activity
            it.spanCount = spanCount
            it.layoutId = R.layout.item_ad
        }
    }
}

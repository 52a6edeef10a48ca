/*
 * Puts one banner strip into a list as a single row that has no model. The item owns one
 * BannerInteractor and gives it to each view holder it creates, so refreshBanners reloads through
 * the same interactor that those holders listen to. Subscriptions from the interactor and holders
 * are added to the given component.
 */
package biz.i20.campuzcore.adapters.banner

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.AdvertizingListBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.adapter.BindableItem

class AdvertizingItem(
    private val activity: AppCompatActivity,
    private val component: BaseComponent
) : BindableItem<Unit, AdvertizingViewHolder>(Unit){

    /**
     * Created once per item, so every holder made by this item shares one banner subject.
     */
    private val interactor = BannerInteractor(component = component)

    init {
        AdvertizingViewHolder.setAdvertisingEnabled(false)
    }

    private val layoutId = LayoutIds.item_advertizing

    override fun bindView(
        holder: AdvertizingViewHolder,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun createViewHolder(v: View): AdvertizingViewHolder {
        // The non-null assertion throws if bind returns null, and the cast assumes the
        // item_advertizing layout.
        val binding = DataBindingUtil.bind<ViewDataBinding>(v)!! as AdvertizingListBinding
        return AdvertizingViewHolder(
            binding,
            interactor,
            component,
            activity
        )
    }

    fun refreshBanners() {
        interactor.loadBanners()
    }

    override fun equals(other: Any?): Boolean {
        // Any two AdvertizingItem instances are equal, since the row has no model to compare.
        return other is AdvertizingItem
    }

    override fun getLayoutId(): Int = layoutId
}

package biz.i20.campuzcore.adapters.loading

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.LoadingItemBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

/**
 * The row shown while a list loads: a spinner, with no model (Unit).
 */
class LoadingItem : BindableItem<Unit, BindingViewHolder<Unit, LoadingItemBinding>>(Unit) {

    override fun getLayoutId(): Int = R.layout.loading_item

    override fun createViewHolder(v: View) = BindingViewHolder<Unit, LoadingItemBinding>(LoadingItemBinding(null, v))
}

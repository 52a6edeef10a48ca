package biz.i20.campuzcore.adapters.empty

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.EmptyItemBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

/**
 * The row shown when a list has nothing to show, with no model (Unit).
 */
class EmptyItem : BindableItem<Unit, BindingViewHolder<Unit, EmptyItemBinding>>(Unit) {

    override fun getLayoutId(): Int = R.layout.empty_item

    override fun createViewHolder(v: View) = BindingViewHolder<Unit, EmptyItemBinding>(EmptyItemBinding(null, v))
}

package biz.i20.campuzcore.profile.edit

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.BR as AppConstants
import com.mikepenz.fastadapter.items.AbstractItem as BaseAdapterItem

abstract class BindingAdapterItem<Binding : ViewDataBinding> : BaseAdapterItem<BindingViewHolder<Binding>>() {

    override fun bind(holder: BindingViewHolder<Binding>, payloads: List<Any>) {
        // The base binding runs first, then the layout variables are set.
        super.bind(holder, payloads)
        bindItem(holder.binding, payloads)
    }

    override fun createViewHolder(v: View): BindingViewHolder<Binding> {
        val binding: ViewDataBinding? = DataBindingUtil.bind(v)
        // The cast is unchecked; v must come from a data-binding layout of type Binding.
        return BindingViewHolder(binding as Binding)
    }

    open fun bindItem(binding: Binding, payloads: List<Any>) {
        // Overrides should call super to keep the item exposed as BR_ITEM.
        binding.setVariable(AppConstants.BR_ITEM, this)
    }

    override fun getLayoutId(): Int {
        return getLayoutRes()
    }}

package biz.i20.campuzcore.profile.edit

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.BR
import com.mikepenz.fastadapter.items.AbstractItem

abstract class BindingAdapterItem<Binding : ViewDataBinding> : AbstractItem<BindingViewHolder<Binding>>() {

    open fun bind(holder: BindingViewHolder<Binding>, payloads: List<Any>) {
        // The base binding runs first, then the layout variables are set.
        super.bindView(holder, payloads)
        bindItem(holder.binding, payloads)
    }

    open fun createViewHolder(v: View): BindingViewHolder<Binding> {
        val binding: ViewDataBinding? = DataBindingUtil.bind(v)
        // The cast is unchecked; v must come from a data-binding layout of type Binding.
        return BindingViewHolder(binding as Binding)
    }

    open fun bindItem(binding: Binding, payloads: List<Any>) {
        // Overrides should call super to keep the item exposed as BR_ITEM.
        binding.setVariable(BR.item, this)
    }

    override val layoutRes: Int
        get() = getLayoutId()

    override val type: Int
        get() = layoutRes

    override fun bindView(holder: BindingViewHolder<Binding>, payloads: List<Any>) = bind(holder, payloads)

    override fun getViewHolder(v: View): BindingViewHolder<Binding> = createViewHolder(v)

    /**
     * The layout of the row, which is also its view type. A subclass overrides this or
     * [layoutRes]; each of the pair answers as the other.
     */
    open fun getLayoutId(): Int {
        return layoutRes
    }}

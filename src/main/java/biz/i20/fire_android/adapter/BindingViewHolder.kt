package biz.i20.fire_android.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A row holding its data binding. A full bind goes to [bind]; a bind with payloads goes to
 * [bindWithPayloads], which rebinds fully unless a subclass handles the payloads.
 */
open class BindingViewHolder<Model, B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(model: Model) {}

    open fun bindWithPayloads(model: Model, payloads: List<Any>?) {
        bind(model)
    }

    fun bind(model: Model, payloads: List<Any>) {
        if (payloads.isEmpty()) bind(model) else bindWithPayloads(model, payloads)
    }
}

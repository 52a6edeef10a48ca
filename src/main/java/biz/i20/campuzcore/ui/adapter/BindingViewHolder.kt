/*
 * Holder that binds a model through a data binding. bindModel or bindBaseItem chooses between a
 * full bind through onBindModel and bind, and a partial one through onBindPayloads, which by
 * default also rebinds fully.
 */
package biz.i20.campuzcore.ui.adapter

import android.content.Context
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.BR
/**
 * ViewHolder that binds its model through a data binding
 */
open class BindingViewHolder<Model, Binding : ViewDataBinding>(val binding: Binding) :
    RecyclerView.ViewHolder(binding.root) {


    val context2: Context
        get() = itemView.context

    open fun onBindModel(model: Model) {
        binding.setVariable(BR.holder, this)
        bind(model)
    }

    /** The bind hook under the name holders override; onBindModel runs it. */
    open fun bind(model: Model) {
    }

    open fun onBindPayloads(model: Model, payloads: Bundle) {
        onBindModel(model)
    }

    fun bindBaseItem(baseItem: BindableItem<Model, *>, payloads: List<Any>) {
        val typedModel = baseItem.model
        // Only the first payload counts; if it is absent or not a Bundle, an empty one forces a
        // full bind.
        bindModel(
            typedModel,
            payloads.firstOrNull() as? Bundle ?: Bundle()
        )
    }

    fun bindModel(model: Model, payloads: Bundle) {
        // Set before the branch so that onBindPayloads overrides also find the holder variable.
        binding.setVariable(BR.holder, this)
        if (payloads.isEmpty()) {
            onBindModel(model)
        } else {
            onBindPayloads(model, payloads)
        }
    }
}

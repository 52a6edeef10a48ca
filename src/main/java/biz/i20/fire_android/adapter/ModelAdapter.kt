/*
 * Wraps one model as a FastAdapter item. The item's view holder is built around the data binding
 * of the inflated view and receives the model on every bind.
 */
package biz.i20.fire_android.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.mikepenz.fastadapter.items.AbstractItem

abstract class ModelAdapter<Model, VH : BindingViewHolder<in Model, out ViewDataBinding>>(
    val model: Model
) : AbstractItem<VH>() {

    override fun bindView(holder: VH, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.bind(model, payloads)
    }

    /**
     * Each distinct layout is its own view type, so items that share a layout also share recycled
     * holders.
     */
    override val type: Int
        get() = layoutRes

    override fun getViewHolder(v: View): VH {
        val binding = DataBindingUtil.bind<ViewDataBinding>(v)
        // The assertion throws if the view was not inflated from a data-binding layout.
        return createViewHolder(binding!!)
    }

    protected abstract fun createViewHolder(binding: ViewDataBinding): VH

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ModelAdapter<*, *>) return false
        return model == other.model
    }
}

package biz.i20.fire_android.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A list item wrapping one model. Two items are equal exactly when their models are equal.
 */
abstract class ModelAdapter<Model, VH : BindingViewHolder<Model, out ViewDataBinding>>(
    val model: Model
) : e.l.a.z.a<VH>() {

    override fun s(holder: VH, payloads: List<Any>) {
        super.s(holder, payloads)
        // Binds the model after the superclass handling, passing the same payloads.
        holder.bind(model, payloads)
    }

    override fun c(): Int {
        return z()
    }

    override fun A(v: View): VH {
        val binding = DataBindingUtil.bind<ViewDataBinding>(v)
        // A null binding fails here with a NullPointerException.
        return createViewHolder(binding!!)
    }

    protected abstract fun createViewHolder(binding: ViewDataBinding): VH

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ModelAdapter<*, *>) return false
        return model == other.model
    }
}

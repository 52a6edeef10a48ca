package biz.i20.campuzcore.app.base.field.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A view built for one model: createView inflates it, then bindModel shows the model in it.
 */
abstract class BaseModelView<M>(val model: M) {

    abstract fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View

    abstract fun bindModel(model: M)

    /** Shows the model in a view that createView made. */
    fun bind(view: View) = bindModel(model)

    fun create(ctx: Context, group: ViewGroup?): View {
        val view = createView(ctx, LayoutInflater.from(ctx), group)
        bindModel(model)
        return view
    }
}

package biz.i20.campuzcore.ng.engine.component.parts.list

import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.campuzcore.viewholder.ViewHolder

/**
 * Keeps a part's data and its one view: createView builds the view the first time
 * getOrCreateHolder is asked for it, and showOptions hands new data on.
 */
abstract class PartController<Data, V : ViewHolder> : ItemBinder<Data, V>() {

    /** The view, once it is built. */
    val partView: V? get() = holder

    protected abstract fun createView(ctx: Context, group: ViewGroup?): V

    override fun createHolder(ctx: Context, group: ViewGroup?): V = createView(ctx, group)

    open fun showOptions(data: Data) {
        setData(data)
    }
}

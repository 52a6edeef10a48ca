package biz.i20.campuzcore.ui.screen.component.list.flow.view.section.item.wrapper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * A header or footer component shown as a row of a list: the row is the component's own view.
 */
class ComponentItem(component: BaseComponent) : BindableItem<BaseComponent, ComponentItem.Holder>(component) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each component has a view of its own, so each is a view type of its own.
     */
    override fun getLayoutId(): Int = System.identityHashCode(model)

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val view = model.inflateView(ctx, parent)
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    override fun createViewHolder(v: View): Holder = Holder(v)

    override fun bind(holder: Holder, payloads: List<Any>) {
        model.onBindView(holder.itemView)
    }
}

/*
 * Lays out several titled list components as one vertical block. The child list is built on first
 * use. Each child's view is stacked into a LinearLayout root, and binding this partial refreshes
 * every child. Content exists only when at least one child reports it.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.view.setVisibleOrGone
import biz.i20.campuzcore.component.BaseObjectComponent

abstract class CompositePartial(parent: BaseObjectComponent): BaseComponent(parent)
{
    abstract fun createItems(): List<TitledListComponent>
    /**
     * Built once, on first access, so createItems runs after the subclass is fully constructed.
     */
    private val items by lazy { createItems() }


    override fun hasContent(): Boolean {
        return !items.isEmpty() && items.any { it.hasContent() }
    }

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        val root = LinearLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        setRoot(root)
        for(item in items){
            root.addView(item.createView(ctx, inflater, root))
        }
        // Hidden only for an empty list; children without content still leave the root visible.
        root.setVisibleOrGone(items.isNotEmpty())
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        for(item in items){
            item.refresh()
        }
    }
}

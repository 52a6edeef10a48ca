/*
 * A component that shows a list of views supplied by a subclass. createView gets a LinearLayout
 * from the given layout factory, or from a DefaultListLayoutFactory when none was given, and
 * stores it as both list and root. onBind then asks buildItems for the rows, adds them to that
 * list, and passes whether any rows were built to setVisibleOrGone.
 */
package biz.i20.campuzcore.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.partials.list.layout.DefaultListLayoutFactory
import biz.i20.campuzcore.partials.list.layout.ListLayoutFactory
import app.view.setVisibleOrGone
import ui.viewext.addViews
open class ListContainer(
    parent: BaseObjectComponent,
    private val decorator: ListLayoutFactory? = null
) : BaseComponent(parent) {

    /**
     * This is assigned only in createView, so onBind depends on createView having run first.
     */
    lateinit var list: LinearLayout
    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        val factory = decorator ?: DefaultListLayoutFactory()
        list = factory.createList(ctx, inflater)
        root = list
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        val ctx = v.context
        val items = buildItems(ctx, list)
        list.addViews(items)
        // For example, zero built items passes false here.
        root.setVisibleOrGone(items.isNotEmpty())
    }

    // Subclasses supply the views shown in the list.
    open fun buildItems(ctx: Context, group: ViewGroup): List<View> {
        throw NullPointerException()
    }

}

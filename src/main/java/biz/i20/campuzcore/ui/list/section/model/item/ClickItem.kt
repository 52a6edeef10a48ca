package biz.i20.campuzcore.ui.list.section.model.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.EntityNode
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * Adapter item of a sectioned list: shows its list item's view and binds the list item to it.
 */
class ClickItem(val value: ListItem) : BindableItem<ListItem, BaseViewHolder>(value) {

    init {
        identifier = value.identifier
    }

    val listItem: ListItem get() = value

    val component: ListItem get() = value

    val presenter: ListItem get() = value

    val content: ListItem get() = value

    val item: ListItem get() = value

    val entity: EntityNode get() = value.entity

    val id: Int get() = entity.id

    fun sourceItem(): ClickItem = this

    fun entityNode(): EntityNode = entity

    override val type: Int get() = value.javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = value.createView(ctx, parent)

    override fun createViewHolder(v: View): BaseViewHolder = value.createViewHolder(v)

    /**
     * A holder over a new view of the list item, made for [parent].
     */
    fun createViewHolder(parent: ViewGroup): BaseViewHolder = createViewHolder(createView(parent.context, parent))

    /**
     * A holder over [view], for binding the list item to a view made outside the adapter.
     */
    fun withView(view: View): BaseViewHolder = createViewHolder(view)

    /** Binds the list item to [holder], a holder made outside the adapter. */
    fun bindViewHolder(holder: BaseViewHolder, payloads: List<Any>) = bindView(holder, payloads)

    override fun bindView(holder: BaseViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        value.bindData(holder.itemView.context, holder)
    }
}

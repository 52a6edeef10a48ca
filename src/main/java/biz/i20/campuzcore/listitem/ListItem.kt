package biz.i20.campuzcore.listitem

import com.mikepenz.fastadapter.listeners.ClickEventHook

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.favorites.BookmarkStatusEnum
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.BookmarkItemClick
import biz.i20.campuzcore.list.ViewProvider
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

/**
 * Base for list rows: inflates its view, binds an entity into a holder and opens the item's
 * destination on click.
 */
abstract class ListItem(obj : DataObject<*,*>, parent : BaseComponent?) : BaseEntityPage(obj, parent) {



    open val destination : Action? get() {
        return ActionFactory.shared.entityAction(entity, null, "content")
    }

    /**
     * Computed once on first access, so a random fallback id stays fixed for this item's lifetime.
     */
    val identifier : Long by lazy { computeIdentifier() }

    // Falls back to a random id when the node has neither a server nor a local id
    protected open fun computeIdentifier() : Long {
        val e = dataObject.rootNode()
        return extractId(e) ?: Math.random().times(Long.MAX_VALUE).toLong()
    }

    /**
     * Yields at most one decorator: the bookmark click, only when this entity type can be
     * bookmarked.
     */
    open fun createDecorators(flow : SectionedListComponent) : List<ClickEventHook<ClickItem>>
    {
        return listOfNotNull(
            if (BookmarkStatusEnum.canBookmark(this, entity.type)) BookmarkItemClick(flow) else null
        )
    }

    open fun hashKey() : Int
    {
        return componentObject.type.hashCode()
    }

    fun hasMenu() : Boolean {
        return entity.isType("menu") && entity.hasContent()
    }

    open fun performClick()
    {
        // A null destination makes the click do nothing.
        destination?.let {
            launchPick(it)
        }
    }

    /**
     * Items are equal when they wrap the same entity, even if they are different objects.
     */
    override fun equals(other: Any?): Boolean {
        return other is ListItem && other.entity.isSameEntity(entity)
    }

    protected open fun attachClickListener(parentHolder : BaseViewHolder) {
        // Rows inside an EntityListComponent get no listener from here.
        if (parentComponent !is EntityListComponent ) {
            val clickListener = View.OnClickListener { performClick() }

            val card = parentHolder.card
            // The listener goes on the card when the holder has one, otherwise on the whole row.
            if (card == null)
                parentHolder.itemView.setOnClickListener(clickListener)
            else
                card.setOnClickListener(clickListener)
        }
    }

    protected fun applyStaggeredLayout(root : View)
    {
        val slp = root.layoutParams
        // Only rows in a staggered grid are touched; other layout params are left as they are.
        if (slp is StaggeredGridLayoutManager.LayoutParams)
            applyLayoutParams(root, slp)
    }

    protected open fun applyLayoutParams(root: View, slp: StaggeredGridLayoutManager.LayoutParams) {
        // By default a row spans every column of the grid.
        slp.isFullSpan = true
        root.layoutParams = slp
    }

    open fun setupHolder(ctx : Context, vh : BaseViewHolder, highlighted : Boolean)
    {
        vh.highlight(ctx, highlighted)
    }

    abstract fun createItemView(context: Context, group: ViewGroup?): View

    /** The holder the list keeps over this item's view: bindData casts it to the item's own holder type. */
    open fun createViewHolder(view: View): BaseViewHolder = BaseViewHolder(view)

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return createItemView(ctx, group)
    }

    open fun bindData(ctx : Context, parentHolder : BaseViewHolder, savedState: Bundle? = null, highlighted : Boolean = false)
    {
        setupHolder(ctx, parentHolder, highlighted)
        applyStaggeredLayout(parentHolder.itemView)
        attachClickListener(parentHolder)
    }

    /**
     * Binds the item into a view shown outside a list (an ItemViewHolder over createView's view).
     */
    fun bind(ctx: Context, holder: BaseViewHolder) = bindData(ctx, holder)

    open fun onBound(parentHolder: BaseViewHolder) {

    }

    override fun toString(): String {
        return entity.toString()
    }

    open fun saveState(other: ListItem) : Bundle? {
       return null
    }


    fun setCheckedState(vh : BaseViewHolder, highlighted : Boolean)
    {
        // Only ViewProvider holders whose provided view is a CheckBox are updated; anything else
        // is ignored.
        val navView = (vh as? ViewProvider)?.view
        if (navView is CheckBox)
            navView.isChecked = highlighted
    }

    companion object {

        // Returns the accessor's value for the first object, or null when both objects yield the same value
        inline fun <T, R> diffOrNull(o1 : T, o2 : T, accessor : (T) -> R) : R? {
            // Example with accessor length: "abc" vs "ab" gives 3, "abc" vs "xyz" gives null.
            val r = accessor(o1)
            return r.takeIf { r != accessor(o2) }
        }

        /** The same as diffOrNull(this, other, accessor). */
        @JvmName("diffOrNullOf")
        inline fun <T, R> T.diffOrNull(other : T, accessor : (T) -> R) : R? = diffOrNull(this, other, accessor)

        // Prefers the entity id and falls back to the local id; ids that are not positive count as missing
        fun extractId(e: EntityNode): Long? {
            // Example: entityId 0 and generatedId 7 gives 7; both zero or negative gives null.
            return e.entityId.takeIf { it > 0 }?.toLong() ?: e.generatedId.takeIf { it > 0 }?.toLong()
        }
    }
}

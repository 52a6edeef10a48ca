package biz.i20.campuzcore.features.content.components.parts.partials

import android.content.Context
import android.view.ViewGroup
import app.view.setVisibleOrGone

/**
 * A part of a screen that shows [DATA] in a list. The list view is built once, on the first
 * [requestView]; the data can be given before or after that.
 */
abstract class ListPart<DATA : Any> {

    private var holder: BaseListHolder? = null
    private var entities: DATA? = null

    abstract fun buildItems(ctx: Context, group: ViewGroup): BaseListHolder

    abstract fun hasData(data: DATA): Boolean

    /**
     * Keeps the data; subclasses show it in their list. The list is hidden while it has no data.
     */
    open fun updateEntities(data: DATA) {
        setEntities(data)
    }

    fun setEntities(data: DATA) {
        entities = data
        holder?.root?.setVisibleOrGone(hasData(data))
    }

    /**
     * The data last given; throws before any was given.
     */
    fun getEntities(): DATA = entities ?: throw UninitializedPropertyAccessException("entities")

    /**
     * The holder built by [buildItems], or null while no view was requested.
     */
    @Suppress("UNCHECKED_CAST")
    fun <HOLDER : BaseListHolder> getDataStore(): HOLDER? = holder as? HOLDER

    fun requestView(ctx: Context, group: ViewGroup): BaseListHolder {
        holder?.let { return it }
        val built = buildItems(ctx, group)
        holder = built
        // Data given before the view existed is shown now.
        entities?.let { updateEntities(it) } ?: built.root.setVisibleOrGone(false)
        return built
    }

    fun createView(ctx: Context, group: ViewGroup): BaseListHolder = requestView(ctx, group)

    fun getOrCreateHolder(ctx: Context, group: ViewGroup): BaseListHolder = requestView(ctx, group)

    fun createHolder(ctx: Context, group: ViewGroup): BaseListHolder = requestView(ctx, group)
}

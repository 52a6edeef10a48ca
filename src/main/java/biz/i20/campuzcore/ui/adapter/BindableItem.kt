package biz.i20.campuzcore.ui.adapter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.ModelAbstractItem

abstract class BindableItem<Model, VH : RecyclerView.ViewHolder> (model:Model) : ModelAbstractItem<Model, VH>(model) {

    /**
     * The layout of the item's view; it is also the item's view type. A subclass overrides this or
     * [layoutRes], and [createViewHolder] or [getViewHolder]; each of a pair answers as the other.
     */
    open fun getLayoutId(): Int = layoutRes

    open fun createViewHolder(v: View): VH = getViewHolder(v)

    /**
     * The item's stable id under the names the list items use; an item overrides both or
     * neither, else the base identifier is kept.
     */
    open fun getId(): Long = super.identifier

    open fun setId(id: Long) {
        super.identifier = id
    }

    override var identifier: Long
        get() = getId()
        set(value) = setId(value)

    /** The model under the name the view-model items use. */
    val vm: Model get() = model

    /**
     * Binds the model to the holder; payloads are the change bundles of [createBundle].
     */
    open fun bind(holder: VH, payloads: List<Any>) {
    }

    override val layoutRes: Int
        get() = getLayoutId()

    override val type: Int
        get() = layoutRes

    override fun getViewHolder(v: View): VH = createViewHolder(v)

    override fun bindView(holder: VH, payloads: List<Any>) {
        super.bindView(holder, payloads)
        bind(holder, payloads)
    }

    override fun equals(other: Any?): Boolean {
        // Two items are equal only when their models are equal. Their type parameters and
        // subclasses are not compared.
        return other is BindableItem<*, *> && this.model == (other.model)
    }

    override fun toString(): String {
        return "${this.model}"
    }

    /**
     * Change payload relative to [other]; none by default
     */
    open fun createBundle(other:BindableItem<*,*>) :Bundle?{
        return null
    }
}

/*
 * Pairs a data value with a ViewHolder that is created lazily. getOrCreateHolder creates and binds
 * the holder once, then caches it. setData stores new data and updates the visibility of an
 * existing holder. Subclasses supply createHolder and may override isDisplayable, onBind and
 * onEvent.
 */
package biz.i20.campuzcore.viewholder

import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.attach.Event

abstract class ItemBinder<Data, VH: ViewHolder> {

    var holder: VH? = null
        internal set
        get() = field
    var data: Data? = null
        protected set
        get() = field

    /**
     * Throws until setData has been called.
     */
    val requiredData: Data
        get() = data ?: throw RuntimeException("Data is not specified")
    /**
     * Throws a NullPointerException until a holder has been created or attached.
     */
    val requireHolder: VH
        get() = holder!!

    fun requireHolder(): VH = requireHolder

    protected abstract fun createHolder(ctx: Context, group: ViewGroup?): VH

    internal fun attachHolder(view: VH): Unit {
        holder = view
        onBind(view)
    }

    /**
     * On this path onBind runs before holder is assigned, so holder is still null inside onBind.
     * attachHolder assigns holder first. Visibility is applied only when data is already set.
     */
    open fun getOrCreateHolder(ctx: Context, group: ViewGroup?): VH {
        return holder ?: createHolder(ctx, group)
            .apply {
                onBind(this)
                holder = this
                this@ItemBinder.data
                    ?.let { isDisplayable(it) }
                    ?.let { setVisibleState(it) }
            }
    }

    internal open fun setData(data: Data) {
        this.data = data
        holder?.setVisibleState(isDisplayable(data))
    }

    /**
     * Calling this without an argument before setData throws, because the default comes from
     * requiredData.
     */
    open fun isDisplayable(data: Data = requiredData): Boolean {
        return true
    }

    protected open fun onBind(view: VH): Unit {}

    open fun onEvent(eventObject: Event): Unit {}

}

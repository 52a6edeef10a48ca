package biz.i20.campuzcore.view

import app.ui.base.BaseController
import android.content.Context
import android.view.ViewGroup
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.attach.Event

abstract class EventAdapter<VH : AlertViewHolder>(binder: ViewHolderFactory<VH>) :
    BaseController<VH>(binder) {
    /**
     * Does nothing by default; subclasses override it to react to events.
     */
    open fun onEvent(eventObject: Event) {

    }

    /** The attach hook under the name the text items override. */
    open fun onBind(v: VH) {}

    override fun bind(v: VH) = onBind(v)

    fun getHolder(): VH? = getView()

    /** The holder, created and attached on first use (getOrCreateView under the name callers use). */
    fun createHolder(ctx: Context, group: ViewGroup?): VH = getOrCreateView(ctx, group)

    fun create(ctx: Context, group: ViewGroup?): VH = getOrCreateView(ctx, group)
}

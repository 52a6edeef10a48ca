package biz.i20.campuzcore.view

import app.ui.base.BaseController as BinderAdapter
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.attach.Event

abstract class EventAdapter<VH : AlertViewHolder>(binder: ViewHolderFactory<VH>) :
    BinderAdapter<VH>(binder) {
    /**
     * Does nothing by default; subclasses override it to react to events.
     */
    open fun onEvent(eventObject: Event) {

    }
}

package biz.i20.campuzcore.ng.engine.component.part.header

import android.content.Context
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextViewHolder
import biz.i20.campuzcore.view.EventAdapter

/**
 * The header line at the top of an entity screen: its title, hidden while blank.
 */
class HeaderComponent : EventAdapter<TextViewHolder>(TextViewHolder.Factory) {

    /**
     * Shown at once when a view is attached, otherwise when one is.
     */
    var title: CharSequence? = null
        set(value) {
            field = value
            getView()?.bindText(value)
        }

    override fun onBind(v: TextViewHolder) {
        super.onBind(v)
        v.bindText(title)
    }

    companion object {
        fun create(context: Context): HeaderComponent = HeaderComponent()
    }
}

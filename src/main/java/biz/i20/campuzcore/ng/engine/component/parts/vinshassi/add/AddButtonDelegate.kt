/*
 * A FastAdapter click hook that attaches only to the button of AddButtonItem rows.
 */
package biz.i20.campuzcore.ng.engine.component.parts.vinshassi.add

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

/**
 * Calls onAddClick when the add button of an [AddButtonItem] row is tapped.
 */
class AddButtonDelegate(private val onAddClick: () -> Unit) : ClickEventHook<AddButtonItem>() {

    /**
     * Other holders give null, so no listener is attached to them.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? =
            (viewHolder as? AddButtonItem.ViewHolder)?.button

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<AddButtonItem>, item: AddButtonItem) {
        // The position and item are not used; every add button triggers the same callback.
        onAddClick()
    }
}

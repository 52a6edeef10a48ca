/*
 * Turns a tap on a button row into a call of the supplied callback with that row's model id.
 */
package biz.i20.campuzcore.ng.engine.component.access.buttons

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.FastAdapter

class ButtonClickHandler(
    private val onClick: (String) -> Unit
) : ClickEventHook<ButtonItem>() {

    /**
     * Binds the click only to the button of a ButtonViewHolder; any other holder returns null and
     * gets no hook.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? = when (viewHolder) {
        is ButtonViewHolder -> viewHolder.button
        else -> null
    }

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<ButtonItem>, item: ButtonItem) {
        onClick.invoke(item.model.id)
    }
}

package biz.i20.campuzcore.ng.engine.component.access.buttons

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import e.l.a.a0.a
import e.l.a.b_2

class ButtonClickHandler(
    private val onClick: (String) -> Unit
) : a<ButtonItem>() {

    /**
     * Only ButtonViewHolder rows get a click target; any other holder type returns null.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder): View? = when (viewHolder) {
        is ButtonViewHolder -> viewHolder.button
        else -> null
    }

    override fun c(v: View, position: Int, fastAdapter: b_2<ButtonItem>, item: ButtonItem) {
        onClick.invoke(item.B().id)
    }
}

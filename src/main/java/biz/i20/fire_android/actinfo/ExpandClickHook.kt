/*
 * Listens for clicks on the title of each ActInfoViewHolder, flips its own copy of the expanded
 * flag and reports the new value to expandListener.
 */
package biz.i20.fire_android.actinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.fire_android.databinding.ActInfoLayoutBinding
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class ExpandClickHook(
    expanded: Boolean,
    private val expandListener: (Boolean) -> Unit
) : ClickEventHook<ActInfoItem>() {

    /**
     * Seeded once from the constructor; it changes only through clicks here, not through later
     * presenter renders.
     */
    private var expanded: Boolean = expanded

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return (viewHolder as? ActInfoViewHolder)?.binding?.title
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<ActInfoItem>,
        item: ActInfoItem
    ) {
        toggle()
    }

    private fun toggle() {
        expanded = !expanded
        expandListener(expanded)
    }
}

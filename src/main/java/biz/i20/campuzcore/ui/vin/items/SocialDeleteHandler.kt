/*
 * Connects the cancel icon of each VinShassiItem row to a callback that receives the clicked item.
 * The row's adapter needs this hook for delete clicks to reach the screen.
 */
package biz.i20.campuzcore.ui.vin.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class SocialDeleteHandler(
    private val onDeleteSocialClick: (VinShassiItem) -> Unit
) : ClickEventHook<VinShassiItem>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // Other holder types return null, so they get no click listener.
        return (viewHolder as? VinShassiViewHolder)?.cancelView
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<VinShassiItem>,
        item: VinShassiItem
    ) {
        onDeleteSocialClick(item)
    }
}

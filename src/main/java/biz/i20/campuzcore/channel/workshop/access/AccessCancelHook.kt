package biz.i20.campuzcore.channel.workshop.access

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.accesspicker.RolePickerAccessModel
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

/**
 * Calls onCancel with the row's access when the cancel button of an [AccessItem] is tapped.
 */
class AccessCancelHook(private val onCancel: (RolePickerAccessModel) -> Unit) : ClickEventHook<AccessItem>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? =
        (viewHolder as? AccessItem.ViewHolder)?.cancel

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<AccessItem>, item: AccessItem) {
        onCancel(item.model.access)
    }
}

/*
 * Hooks clicks on the whole row of a push list item and opens that push's edit screen through
 * PushActions.
 */
package biz.i20.campuzcore.push.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.wrapper.PushMessage
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class PushClickItem(private val flow: SectionedListComponent): ClickEventHook<ClickItem>() {

    private val actions = PushActions(flow)

    /**
     * Only PushViewHolder rows give a view here. Any other holder yields null, and that row gets
     * no hook.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        val holder = viewHolder as? PushViewHolder
        return holder?.getBinding()?.root
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<ClickItem>,
        item: ClickItem
    ) {
        // This unchecked cast throws if the model is not a PushListItem. In the shown code, only
        // PushListItem.createDecorators creates this hook.
        val listItem = item.model as PushListItem
        actions.editPush(PushMessage(listItem.entity))
    }
}

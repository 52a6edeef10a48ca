/*
 * Builds the list row for one push message. A ListPushVm is made once from the entity and
 * activity. Each bind writes its title, date label and date colour into the row binding. The row
 * adds a menu-button hook and a whole-row click hook after its parent's decorators. Equality is
 * decided by the view model alone.
 */
package biz.i20.campuzcore.push.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ComponentPushListItemBinding
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.wrapper.PushMessage
import com.mikepenz.fastadapter.listeners.ClickEventHook

class PushListItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    /**
     * This is computed once at construction. If the underlying entity changes, the row keeps its
     * old text until a new PushListItem is built.
     */
    private val itemModel =
        ListPushVm.create(PushMessage(entity), activity)

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)
        // The typed binding matches the layout inflated in createItemView and the PushViewHolder
        // created below.
        val binding = parentHolder.getTypedBinding<ComponentPushListItemBinding>()
        binding.title.text = itemModel.title
        binding.date.text = itemModel.date
        // textColor holds a colour resource id, so ContextCompat resolves it to an actual colour
        // int for this context.
        binding.date.setTextColor(
            ContextCompat.getColor(
                ctx,
                itemModel.textColor
            )
        )
    }

    /**
     * The parent's hooks come first, then the menu-button hook, then the whole-row hook.
     */
    override fun createDecorators(flow: SectionedListComponent): List<ClickEventHook<ClickItem>> {
        return super.createDecorators(flow) +
                PushMenuItem(flow) + PushClickItem(flow)
    }

    /**
     * No destination action is exposed. In this file, taps on the row go through PushClickItem
     * instead.
     */
    override val destination: Action? get() = null

    override fun createViewHolder(view: View): BaseViewHolder = PushViewHolder(view)

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            LayoutIds.component_push_list_item, group, false
        )
    }

    /**
     * Two pushes with the same title, date label and colour compare equal, even when their
     * entities differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is PushListItem && other.itemModel == itemModel
    }
}

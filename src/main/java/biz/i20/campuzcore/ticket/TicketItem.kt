/*
 * Shows one purchase as a ticket row. The view model is built once at construction from the
 * activity and a Purchase wrapper. createItemView inflates the layout and tints the date icon.
 * bindData either fills every field or applies only the entries of a change payload. saveState
 * builds that payload by comparing another TicketItem's view model with this one, using the same
 * keys that bindData reads.
 */
package biz.i20.campuzcore.ticket

import biz.i20.campuzcore.feature.view.component.list.item.ticket.ListTicketVm
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.holder.TicketViewHolder
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.fire_android.binding.adapter.BindingAdapters
import biz.i20.campuzcore.util.ThemeUtil
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.wrapper.Purchase
import com.google.android.material.textview.MaterialTextView

class TicketItem (
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : ListItem(obj, parent) {
    /**
     * Built once, so a changed purchase needs a new TicketItem, and saveState then carries the
     * differences.
     */
    private val ticketInfo = ListTicketVm.create(activity, Purchase(entity))

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.component_ticket_list_item, parent, false)

        // The icon and its theme tint are applied once at inflation, not on every bind.
        BindingAdapters.CommonBindingAdapters.setDrawableLeft(
            view.findViewById<MaterialTextView>(R.id.date_time),
            ContextCompat.getDrawable(context, R.drawable.ic_event_time),
            ThemeUtil.getColor(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)
        )

        return view
    }

    /**
     * bindData casts the holder to TicketViewHolder, so this override must keep returning one.
     */
    override fun createViewHolder(view: View): BaseViewHolder = TicketViewHolder(view)

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        changesPayload: Bundle?,
        useEntityForContent: Boolean
    ) {
        super.bindData(ctx, parentHolder, changesPayload, useEntityForContent)
        val holder = parentHolder as TicketViewHolder

        // A null payload means a full bind, in which all six fields are set from ticketInfo.
        if (changesPayload == null)
        {
            holder.status.setTextOrGone(ticketInfo.status)
            setStatusColor(holder, ticketInfo.statusColor)
            holder.title.setTextOrGone(ticketInfo.title)
            holder.ticketNum.setTextOrGone(ticketInfo.ticketNum)
            holder.dateTime.setTextOrGone(ticketInfo.dateTime)
            holder.cost.setTextOrGone(ticketInfo.cost)
        }
        else
        {
            // Each block turns the key check into the bundle or null, so a view changes only when
            // its key is present. A payload holding only PAYLOAD_COST updates just the cost.
            changesPayload.containsKey("PAYLOAD_STATUS")
                .let { if (it) changesPayload else null }
                ?.let { holder.status.setTextOrGone(it.getString("PAYLOAD_STATUS")) }

            changesPayload.containsKey("PAYLOAD_STATUS_COLOR")
                .let { if (it) changesPayload else null }
                ?.let { setStatusColor(holder, it.getInt("PAYLOAD_STATUS_COLOR")) }

            changesPayload.containsKey("PAYLOAD_TITLE")
                .let { if (it) changesPayload else null }
                ?.let { holder.title.setTextOrGone(it.getString("PAYLOAD_TITLE")) }

            changesPayload.containsKey("PAYLOAD_TICKET_NUM")
                .let { if (it) changesPayload else null }
                ?.let { holder.ticketNum.setTextOrGone(it.getString("PAYLOAD_TICKET_NUM")) }

            changesPayload.containsKey("PAYLOAD_DATE_TIME")
                .let { if (it) changesPayload else null }
                ?.let { holder.dateTime.setTextOrGone(it.getString("PAYLOAD_DATE_TIME")) }

            changesPayload.containsKey("PAYLOAD_COST")
                .let { if (it) changesPayload else null }
                ?.let { holder.cost.setTextOrGone(it.getString("PAYLOAD_COST")) }
        }
    }

    /**
     * Returns null when other is not a TicketItem. Otherwise one entry is added for each field
     * where diffOrNull gives a non-null value. With no entries the empty Bundle still comes back,
     * and bindData then changes no view.
     */
    override fun saveState(other: ListItem): Bundle? {
        if (other !is TicketItem) return null

        val newVm = other.ticketInfo
        val oldVm = ticketInfo

        return Bundle().apply {
            newVm.diffOrNull(oldVm, ListTicketVm::status)?.let { putString("PAYLOAD_STATUS", it) }
            // Written with putInt, matching the getInt used for this key in bindData.
            newVm.diffOrNull(oldVm, ListTicketVm::statusColor)?.let { putInt("PAYLOAD_STATUS_COLOR", it) }
            newVm.diffOrNull(oldVm, ListTicketVm::title)?.let { putString("PAYLOAD_TITLE", it) }
            newVm.diffOrNull(oldVm, ListTicketVm::ticketNum)?.let { putString("PAYLOAD_TICKET_NUM", it) }
            newVm.diffOrNull(oldVm, ListTicketVm::dateTime)?.let { putString("PAYLOAD_DATE_TIME", it) }
            newVm.diffOrNull(oldVm, ListTicketVm::cost)?.let { putString("PAYLOAD_COST", it) }
        }
    }

    /**
     * Replaces the status background tint with a single color used for every view state.
     */
    private fun setStatusColor(holder: TicketViewHolder, @ColorInt color: Int) {
        holder.status.backgroundTintList = ColorStateList.valueOf(color)
    }

    companion object
}

/*
 * Click hook on an event row's favourite checkbox that toggles the event's scheduled state. onBind
 * picks the checkbox from EventViewHolder rows only. onClick chooses unschedule or schedule from
 * the entity's tag, broadcasts a FAVORITE update to all screens and asks the adapter to rebind the
 * row. The schedule and unschedule results arrive through subscriptions, while the broadcast and
 * rebind run right after subscribing.
 */
package biz.i20.campuzcore.listitem.event

import timber.log.Timber

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.calendarsync.EventScheduleOps
import biz.i20.campuzcore.calendarsync.CompositeCalendarSync
import biz.i20.campuzcore.stream.isTagged
import biz.i20.campuzcore.ui.holder.EventViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.view.alert.AlertManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class FavoriteAction(private val flow: SectionedListComponent) :
    ClickEventHook<ClickItem>() {

    /**
     * Created once per hook, from the screen that is on top when the hook is constructed.
     */
    private val scheduleOps: EventScheduleOps = CompositeCalendarSync.createDefault(
        (
                ScreenNavigator.currentTopScreen()
                )
    )

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // Other holder types give null, so no view is hooked for them.
        val vh = (viewHolder as? EventViewHolder)
        return vh?.favoriteButton
    }


    override fun onClick(
        view: View,
        position: Int,
        fastAdapter: FastAdapter<ClickItem>,
        item: ClickItem
    ) {
        val item = item.sourceItem()
        val event = item.listItem.entity
        // Toggles the event between scheduled and unscheduled
        if (event.isTagged()) {
            scheduleOps.unscheduleEvent(event).subscribe(::onUnscheduled, Timber::e)
        } else {
            scheduleOps.scheduleEvent(event).subscribe(::onScheduled, Timber::e)
            // The status alert appears only when scheduling, not when unscheduling.
            AlertManager.instance.showEventStatus(event)
        }
        ScreenNavigator.sendEventToAllScreens(
            EventFactory.specialEntityUpdated(
                event.id,
                listOf("FAVORITE")
            )
        )
        flow.adapter.notifyAdapterItemChanged(position)
    }

    private fun onUnscheduled(b: Boolean?) {
    }

    private fun onScheduled(b: Boolean?) {
    }
}

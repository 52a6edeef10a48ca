/*
 * Live broadcast screen that can show one extra event item. The event id from its arguments is
 * looked up in EntityRepository together with its related user, place and owner, wrapped in a
 * CurrentEvent and rendered through EventViewFactory. The top bar is hidden when ratings are
 * turned off in settings.
 */
package biz.i20.campuzcore.navigation.broadcast

import android.os.Bundle
import android.view.View
import biz.i20.campuzcore.currentevent.CurrentEventVm
import biz.i20.campuzcore.currentevent.item.EventPresenter
import biz.i20.campuzcore.currentevent.item.EventViewFactory
import biz.i20.campuzcore.currentevent.model.CurrentEvent
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2 as ZalveroUtils
import biz.i20.data.database.entity.EntityNode
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.broadcast.live.BroadcastLiveFragment as BaseLiveFragment
import app.access.EntityRepository

class BroadcastLiveFragment : BaseLiveFragment() {

    companion object Factory {
        /**
         * Both ids go into the arguments bundle, and getAdditionalItemView later reads
         * EXTRA_ENTITY_ID as the event to show.
         */
        fun newInstance(entityId: Int, broadcastId: Int): BroadcastLiveFragment {
            return BroadcastLiveFragment().apply {
                val newArgs = Bundle().apply {
                    putInt("EXTRA_BROADCAST_ID", broadcastId)
                    putInt("EXTRA_ENTITY_ID", entityId)
                }
                arguments = newArgs
            }
        }
    }

    /**
     * Set only by getAdditionalItemView when an item view is built; it stays null otherwise.
     */
    private var eventPresenter: EventPresenter? = null

    private fun loadPlace(event: EntityNode): EntityNode? {
        return event.getRelated("place").firstOrNull()
    }

    private fun loadOwner(event: EntityNode): EntityNode? {
        return ZalveroUtils.sortEvent(event)
    }

    private fun loadUser(event: EntityNode): EntityNode? {
        return event.getRelated("user").firstOrNull()
    }

    private fun loadEventBundle(eventId: Int): CurrentEventVm? {
        val repo = EntityRepository
        // An unknown event id ends the load with null, and none of the related lookups run.
        val event = repo.findEntity("event", eventId) ?: return null
        val user = loadUser(event)
        val place = loadPlace(event)
        val owner = loadOwner(event)
        // Each related lookup may give null, and a missing user, place or owner is passed on as
        // null.
        return CurrentEventVm(
            event = event,
            place = place,
            term = owner,
            user, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!SettingsManager.settings.isRatingEnabled()) {
            binding.topBar.root.visibility = View.GONE
        }
    }

    override fun getAdditionalItemView(): View? {
        // A missing arguments bundle and a missing key both give 0, which means no extra item view
        // is shown.
        val eventId = arguments?.getInt("EXTRA_ENTITY_ID", 0) ?: 0
        return if (eventId == 0) {
            null
        } else {
            // Param ile gelen entity'i göster.
            val currentEvent = CurrentEvent(
                act = Act(),
                currentEvent = loadEventBundle(eventId)
            )
            val factory = EventViewFactory(
                currentEvent = currentEvent,
                compositeDisposable = compositeDisposable
            )

            // The view is created inside additionalItemContainer, and its presenter comes from the
            // same factory, so binding targets this view.
            val itemView = factory.createView(activity!!, binding.additionalItemContainer)
            val presenter = factory.getViewHolder(itemView)
            eventPresenter = presenter
            // bindEvent runs only when the CurrentEventVm is non-null, so for an unknown event id
            // the view is still returned, but unbound.
            factory.currentEvent.currentEvent?.apply(presenter::bindEvent)
            itemView
        }
    }
}

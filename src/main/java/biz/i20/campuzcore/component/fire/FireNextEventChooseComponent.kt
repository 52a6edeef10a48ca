/*
 * Shows the current fire event next to the upcoming one and lets the user act on the upcoming one.
 * createView inflates the layout and shows a progress flag, then asks the API for active events
 * using the stored fire event id. If the reply names a next event that exists locally, initEvents
 * fills four frame layouts: one progress item and one choose component for the next event, and one
 * progress item and one marks component for the current event. If there is no next event, or it is
 * unknown locally, the screen is replaced through ActionFactory. The binding must be inflated
 * before any init method runs.
 */
package biz.i20.campuzcore.component.fire

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.access.EntityRepository as ContentManager
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.FireEventChooseBinding
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.channel.avatar.EventProgressItem
import biz.i20.campuzcore.auth.session.FireAchievementManager
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.view.alert.error
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class FireNextEventChooseComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(
    obj, parent
) {

    private lateinit var binding: FireEventChooseBinding
    private var context: Context? = null



    /**
     * Inflates the child against fl so its layout params come from the frame, then attaches it and
     * binds it; onBindView needs the view that inflateView returned.
     */
    private fun addComponentToLayout(fl: FrameLayout, component: BaseComponent) {
        val v = component.inflateView(fl.context, fl)
        fl.addView(v)
        component.onBindView(v)
    }

    /**
     * Called only from the success callback in createView, after binding exists; each init method
     * fills its own pair of frame layouts.
     */
    private fun initEvents(actualEventId: Int, nextEventId: Int) {


        val nextEvent = ContentManager.findEntity("event", nextEventId)
        initNextEvent(nextEvent)

        val currentEvent = ContentManager.findEntity("event", actualEventId)
        initPreviousEvent(currentEvent)
    }

    private fun initNextEvent(event: EntityNode?) {
        // Both progress items get on-air visible and clicks off, so they only display state;
        // initPreviousEvent builds its item the same way.
        val query = EntityQuery(event)
        query.putValue("IS_ON_AIR_VISIBLE", true)
        query.putValue("IS_CLICKABLE", false)
        val item = EventProgressItem(query, this)
        addComponentToLayout(binding.nextEventComponentLayout, item)

        // The same event is wrapped in a second query, typed "fire_event_accept_reject", and
        // handed to FireEventChooseComponent.
        val chooseQuery = EntityQuery(event).setType("fire_event_accept_reject")
        val component = FireEventChooseComponent(chooseQuery, this)

        addComponentToLayout(binding.chooseEventComponentLayout, component)


    }

    private fun initPreviousEvent(event: EntityNode?) {
        val query = EntityQuery(event)
        query.putValue("IS_ON_AIR_VISIBLE", true)
        query.putValue("IS_CLICKABLE", false)
        val item = EventProgressItem(query, this)
        addComponentToLayout(binding.previousEventComponentLayout, item)

        val chooseQuery = EntityQuery(event)
        chooseQuery.setType("fire_event_marks_amount")
        // If findEntity returned null for the current id, the !! throws here, because nothing
        // earlier checks the current event; the event is tagged as not current before its marks
        // component is built.
        TagManager.getInstance().setEntityTag(event!!, "IS_CURRENT_EVENT", false)
        val component = FireEventMarksComponent(chooseQuery, this)

        addComponentToLayout(binding.previousEventMarksComponentLayout, component)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val inflater = LayoutInflater.from(ctx)
        binding = DataBindingUtil.inflate(inflater, LayoutIds.component_fire_next_event_choose, group, false)

        context = ctx


        // The id is read once here and reused in the callback, so a later change in
        // FireAchievementManager does not affect this request.
        var currentEventId = FireAchievementManager.getInstance().fireEventId
        // doFinally clears the flag on the main thread after both success and error.
        binding.progressVisible = true
        val subscription = ZalveroApiManager.current().getActiveEvents(currentEventId).unwrapResponse().mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                binding.progressVisible = false
            }
            .subscribe({
                // The reply is handled in one of three ways: nextEventId 0 leads to a replace,
                // nextEventId 17 with no local entity also leads to a replace, and only a positive
                // id with a cached entity builds the layouts.
                if (it.nextEventId > 0) {
                    val nextEvent = ContentManager.findEntity("event", it.nextEventId)
                    if (nextEvent != null) {
                        initEvents(currentEventId, it.nextEventId)
                    } else {
                        ActionFactory.replaceWithSpecial().execute()
                    }
                } else {
                    ActionFactory.replaceWithSpecial().execute()
                }
                }, {

                    // The class name is added so the logged error shows which screen failed.
                    Timber.e(RuntimeException(this.javaClass.name + " getActiveEvents", it))
                    error(StringRes.error_server_error)
                })
        // track ties the request's lifetime to this component.
        track(subscription)

        return binding.root
    }

}

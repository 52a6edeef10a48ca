/*
 * Shows today's, total and the user's mark counts for one event, plus whether its marks are
 * complete. Counts are fetched on creation, on each pause and on an UPDATE_MARKS_AMOUNT event.
 * They are also fetched every 60 seconds while the fire module is enabled. Each fetch disposes the
 * previous one, so only the latest result is bound. The event is read from the component's entity
 * in createView, and updateStats dereferences it with !!, so it must not run before then.
 */
package biz.i20.campuzcore.component.fire

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentFireEventMarksBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.domain.control.session.settings.ZalveroInstanceSettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FireEventMarksComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseObjectComponent(obj, parent) {

    /**
     * Only the latest statistics request; onDestroy disposes it, while the refresh timer goes
     * through track.
     */
    private var refreshSubscription: Disposable? = null
    private var event: EntityNode? = null
    private lateinit var binding: ComponentFireEventMarksBinding

    /**
     * Complete means progress of exactly 100 while isEntityTagged reports the event as not tagged
     * IS_CURRENT_EVENT. For example, 99 is never complete, and 100 on an event still tagged
     * current is not complete either.
     */
    private fun isMarksComplete(event: EntityNode?): Boolean {
        val currentProgress = ZalveroUtils2.getEventProgress(event!!)
        return currentProgress == 100 &&
                !TagManager.current().isEntityTagged(
                    event,
                    "IS_CURRENT_EVENT",
                    false
                )
    }

    private fun updateStats() {
        refreshSubscription?.dispose()
        refreshSubscription = ZalveroApiManager.current().getEventStatistics(event!!.id).unwrapResponse()
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    binding.setTodayMarks(it.stats.todayMarks)
                    binding.setTotalMarks(it.stats.totalMarks)
                    binding.setUserMarks(it.stats.userMarks)

                },
                {
                    // A periodic refresh that keeps failing shows this alert again on every tick.
                    error(R.string.error_server_error)
                }
            )
    }

    /**
     * While the fire module is disabled, ticks are filtered out rather than stopping the timer.
     * Refreshing resumes on the first tick after it is enabled.
     */
    private fun createRefreshTimer(): Disposable {
        return Observable.interval(60, TimeUnit.SECONDS)
            .filter { ZalveroInstanceSettingsManager.current().isFireModuleEnabled }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateStats() },
                { Timber.e(it) }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshSubscription?.dispose()
    }

    /**
     * super is not called, and any event type other than UPDATE_MARKS_AMOUNT is ignored.
     */
    override fun onEvent(eventObject: Event) {
        if (
        "UPDATE_MARKS_AMOUNT" == eventObject.eventType) {
            updateStats()
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            ctx.inflater,
            R.layout.component_fire_event_marks,
            group,
            false
        )

        event = componentObject.entity
        updateStats()
        // Computed once at creation; later refreshes update only the counts.
        binding.setMarksComplete(isMarksComplete(event))
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        updateStats()
    }


    override fun onBindView(v: View) {
        super.onBindView(v)
        val t = createRefreshTimer()
        track(t)
    }
}

/*
 * Shows the fire screen for the current fire event and keeps it in step with the server.
 * createView inflates the layout and stores the component entity's id as the shared fire event id.
 * It then nests a progress item and a marks component, and forwards stop, pause, destroy and
 * events to them. Tapping fire vibrates, submits a fire tag and plays the tap and button
 * animations; the button is re-enabled when its animator ends. A 30-second timer started in
 * onBindView, plus each onPause, runs checkNeedRequest, which may leave the screen.
 */
package biz.i20.campuzcore.component.fire

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.attach.menu.status.EventStatus
import biz.i20.campuzcore.auth.session.FireAchievementManager as FireTagManager
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.channel.avatar.EventProgressItem
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.databinding.ComponentFireBinding
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.domain.control.session.settings.ZalveroInstanceSettingsManager
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import app.access.EntityRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FireComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseObjectComponent(obj, parent) {

    /**
     * Set in createView; buildHowIsSiisText dereferences it with !! and the button animator is
     * loaded with it, so both need createView to have run.
     */
    private var context: Context? = null
    /**
     * Assigned in createView; any method touching it before then throws, including onFireTapped
     * when forced from forceFireIfNeeded, which is why that call comes after inflation.
     */
    lateinit private var binding: ComponentFireBinding
    private var marksComponent: FireEventMarksComponent? = null
    private var statsComponent: EventProgressItem? = null
    /**
     * Holds only the pending one-second leave timer. The status request is handed to track
     * instead, so disposing this never cancels a status check.
     */
    private var tagSubscription: Disposable? = null
    private var vibrator: Vibrator? = null
    /**
     * settings stores per-entity tags such as IS_CURRENT_EVENT, while tagManager holds the fire
     * event id and whether fire is completed.
     */
    private val settings = TagManager.current()
    private val tagManager = FireTagManager.current()

    /**
     * Does nothing unless fire is completed and not disabled for the instance.
     */
    private fun checkNeedRequest() {
        // Disposing first means a leave timer scheduled on an earlier run cannot launch alongside
        // one scheduled now, so at most one is pending.
        tagSubscription?.dispose()
        if (tagManager.isFireCompleted() && !ZalveroInstanceSettingsManager.current().isFireDisabled()) {
            // No current event: leave this screen shortly; otherwise ask the server whether the event is still active
            if (!tagManager.hasFireEvent() || !settings.isTaggedWithDefault(
                    "event",
                    tagManager.fireEventId.toLong(),
                    "IS_CURRENT_EVENT",
                    false
                )
            ) {
                // Waits one second, then launches on the main thread. If an event id exists it
                // uses the default replace action, because that id is merely no longer tagged
                // current; otherwise it uses the special replacement.
                tagSubscription = Single.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            val action =
                                if (tagManager.hasFireEvent()) ActionFactory.defaultReplaceAction()
                                else ActionFactory.replaceWithSpecial()

                            launchPick(action)
                        },
                        {
                            Timber.e(RuntimeException(this::class.java.name + " replaceSubscription", it))
                        }
                    )
            } else if (tagManager.hasFireEvent()) {
                // The response is unwrapped and mapped to EventStatus, with results going to
                // onEventStatusResult and failures to onEventStatusError.
                val query =
                    ZalveroApiManager.current().getEventStatus(tagManager.fireEventId).unwrapResponse().map(EventStatus::from)
                val subscription = query
                    .mapErrorsToNetworkException()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onEventStatusResult(it) },
                        { onEventStatusError(it) }
                    )
                track(subscription)
            }
        }
    }

    /**
     * Fires at once on creation when the component object has forceFireOnShow set. It does so only
     * if the stored fire event id resolves to an entity in the repository.
     */
    private fun forceFireIfNeeded() {
        if (componentObject.getBooleanOr("forceFireOnShow", false)) {
            val entity =
                EntityRepository.findEntity("event", tagManager.fireEventId)
            if (entity != null) {
                onFireTapped()
            }
        }
    }

    /**
     * getDaysSinceStart minus one indexes how_is_siis_days, so day 1 takes the first entry. For
     * example, with 5 entries day 5 takes index 4, while day 6 or day 0 falls back to the generic
     * how_is_siis text.
     */
    private fun buildHowIsSiisText(): String {
        val daysSinceStart = ZalveroInstanceSettingsManager.current().getDaysSinceStart() - 1

        val ctx = context!!
        val res = ctx.resources
        val days = res.getStringArray(R.array.how_is_siis_days)

        return if (
            daysSinceStart >= 0 && daysSinceStart < days.size) {
            ctx.getString(
                R.string.how_is_siis_day,
                days[daysSinceStart]
            )
        } else {
            ctx.getString(R.string.how_is_siis)
        }
    }

    /**
     * When fire is disabled, a placeholder event with id 0 is built so the marks block still
     * appears. Otherwise the looked-up entity is used, and nothing is added when it is null.
     */
    private fun addMarksComponent(entity: EntityNode?) {
        val event = if (ZalveroInstanceSettingsManager.current().isFireDisabled()) {
            EntityNode.create(0, "event")
        } else entity

        if (event != null) {
            // The marks component reads its event as the query's entity.
            val query = EntityQuery(event)
            query.type = "fire_event_marks_amount"
            query.addEntity(event)

            val component =
                FireEventMarksComponent(
                    query,
                    this
                )
            marksComponent = component

            // The child is inflated into the container, attached, then bound; its onBindView
            // starts its 60-second refresh timer.
            val v = component.inflateView(getCurrentActivity(), binding.marksContainer)
            binding.marksContainer.addView(v)
            marksComponent?.onBindView(v)
        }
    }

    /**
     * Nothing is added when the entity is null. Otherwise the query carries the isCurrentEvents,
     * IS_ON_AIR_VISIBLE and IS_CLICKABLE values that the progress item receives.
     */
    private fun addStatsComponent(entity: EntityNode?) {
        if (entity != null) {
            val query = EntityQuery(entity)
            query.putValue("isCurrentEvents", true)
            query.putValue("IS_ON_AIR_VISIBLE", true)
            query.putValue("IS_CLICKABLE", false)

            val component = EventProgressItem(
                query,
                this
            )
            statsComponent = component

            val v = component.inflateView(getCurrentActivity(), binding.statsContainer)
            binding.statsContainer.addView(v)
            statsComponent?.onBindView(v)
        }
    }

    /**
     * Only logs and leaves the screen as it is. A wrapped cause is logged as is, otherwise the
     * server's error message and code; errors that are not a NetworkException are dropped.
     */
    private fun onEventStatusError(e: Throwable) {
        if (e is NetworkException) {
            if (e.throwable != null) {
                Timber.e(e.throwable)
            } else if (e.response != null) {
                val err = e.response?.error
                if (err != null) Timber.e("Error: %s. Code: %d", err.message, err.code)
            }
        }
    }

    /**
     * An INACTIVE status clears the IS_CURRENT_EVENT tag before leaving. Later checks then take
     * the one-second leave path without asking the server again.
     */
    private fun onEventStatusResult(eventStatus: EventStatus) {
        if (eventStatus.status == EventStatus.Status.INACTIVE) {
            settings.setTag(
                "event",
                tagManager.fireEventId,
                "IS_CURRENT_EVENT",
                false
            )
            launchPick(ActionFactory.defaultReplaceAction())
        }
    }

    /**
     * Called when the button animator ends. It loops the fire animation again and re-enables the
     * button that onFireTapped disabled.
     */
    private fun showFireButton() {
        binding.fireAnimation.repeatCount = -1
        binding.fireAnimation.playAnimation()
        binding.fireButton.isEnabled = true
    }

    /**
     * Id 0 is skipped, so a component without a real entity keeps whatever fire event id was
     * stored before. createView calls this before its entity lookup so that the lookup uses this
     * component's event.
     */
    private fun restoreMarks() {
        val event = componentObject.entity
        if (event.id != 0) {
            tagManager.setFireEventId(event.id)
        }
    }

    /**
     * Vibrates for 100 ms after cancelling any running vibration. On success it posts the
     * marks-amount event to all components, which onEvent passes to the marks component; on
     * failure it logs and shows server_error.
     */
    fun onFireTapped() {
        vibrator?.takeIf { it.hasVibrator() }?.let {
            it.cancel()
            it.vibrate(100)
        }

        val subscription = tagManager.submitFireTag("fire", getCurrentActivity()).mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    postToAllComponents(EventFactory.marksAmountUpdated())
                },
                {
                    Timber.e(RuntimeException(this::class.java.name + " internalTagTapped", it))
                    error(R.string.server_error)
                }
            )

        track(subscription)

        // Stays disabled until the animator's end calls showFireButton, so taps made while the
        // animation runs submit nothing more.
        binding.fireButton.isEnabled = false

        binding.fireTapAnimation.playAnimation()
        // Stops the looping fire animation on its last frame while the tap animation plays.
        binding.fireAnimation.repeatCount = 0
        binding.fireAnimation.pauseAnimation()
        binding.fireAnimation.progress = 1f

        val anim = AnimatorInflater.loadAnimator(
            context,
            R.animator.fire_btn_animator
        )
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                showFireButton()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        anim.setTarget(binding.fireButton)
        anim.start()
    }

    /**
     * The nested children are destroyed explicitly, and the leave timer, kept outside track, is
     * disposed here.
     */
    override fun onDestroy() {
        super.onDestroy()

        statsComponent?.onDestroy()
        marksComponent?.onDestroy()

        tagSubscription?.dispose()
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // The marks component is no child of this one: it hears of a sent fire through here.
        marksComponent?.onEvent(eventObject)
    }

    override fun onStop() {
        super.onStop()

        statsComponent?.onStop()
        marksComponent?.onStop()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.component_fire,
            group,
            false
        )

        vibrator = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Set before buildHowIsSiisText runs, since that method reads it with !!.
        context = ctx
        binding.setComponent(this)
        binding.setFireDisabled(ZalveroInstanceSettingsManager.current().isFireDisabled())
        binding.setHowIsSiisText(buildHowIsSiisText())

        // restoreMarks must precede the lookup below, and forceFireIfNeeded reads the id it
        // stores.
        restoreMarks()
        forceFireIfNeeded()

        val entity = EntityRepository.findEntity(
            "event",
            tagManager.fireEventId
        )

        addStatsComponent(entity)
        addMarksComponent(entity)

        return binding.root
    }

    fun openZalveroScreen() {
        val action = ActionFactory.guideAction(AppType.ZALVERO)
        launchPick(action)
    }

    /**
     * Besides forwarding to the children, it runs an immediate status check instead of waiting for
     * the next 30-second tick.
     */
    override fun onPause() {
        super.onPause()

        statsComponent?.onPause()
        marksComponent?.onPause()

        checkNeedRequest()
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Reruns checkNeedRequest every 30 seconds on the main thread; the subscription is handed
        // to track with the component's other work.
        val subscription = Observable.interval(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { checkNeedRequest() },
                { Timber.e(it) }
            )
        track(subscription)
    }

    fun openZalveroEvent() {
        val action = ActionFactory.guideAction(AppType.ZALVERO)
        launchPick(action)
    }
}

/*
 * Shows the on-screen stack of alerts. Once the view exists, it subscribes to AlertManager's
 * obtained and closed streams and keeps the current alerts in a list. After every change it copies
 * that list into a FastAdapter through a diff. Each added alert gets a three-second timer that
 * removes it. The timer is stored by serialId so an explicit dismiss can cancel it. Stream and
 * timer callbacks are observed on the main thread. Tracked subscriptions are released in
 * onDestroy.
 */
package biz.i20.campuzcore.view.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import app.subscription.addTo
import biz.i20.campuzcore.R
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.ui.widget.OverlayRecyclerView
import biz.i20.campuzcore.ui.widget.animation.AlertItemAnimator
import biz.i20.campuzcore.alert.item.AlertItem
import biz.i20.campuzcore.alert.model.Alert
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AlertFragment : androidx.fragment.app.Fragment(), Trackable {

    private val subscriptions = SubscriptionTracker()

    /**
     * The streams are taken when the fragment is built. They keep no history, so alerts emitted
     * before onViewCreated subscribes are not shown.
     */
    private val alertSource = AlertManager.alertObtainedStream()

    private val alertCloseSource = AlertManager.alertClosedStream()

    /**
     * Insertion order here is the order shown in the list.
     */
    private val alerts = mutableListOf<Alert>()

    /**
     * Keyed by serialId. An alert whose serialId is already present overwrites that entry.
     */
    private val timers = mutableMapOf<Int, Disposable>()

    companion object {

        fun newInstance() = AlertFragment()
    }

    private val adapter = ItemAdapter<AlertItem>()

    /**
     * An alert with no tag is always added. A tagged alert is dropped while a shown alert has the
     * same tag. For example, two errors tagged with the same value within three seconds show once.
     */
    private fun needToAdd(alert: Alert): Boolean {
        val tag = alert.tag
        return tag?.let {
            alerts.find {
                it.tag == tag
            } == null
        } ?: true
    }

    /**
     * The timer path. The entry is removed without disposing because its timer has already fired.
     */
    private fun removeAlert(alert: Alert) {
        alerts.remove(alert)
        timers.remove(alert.serialId)
        updateAdapter(alerts)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_alert_list, container, false)
    }

    /**
     * Releases the tracked subscriptions made in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()

        unsubscribeAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<OverlayRecyclerView>(R.id.list)
            .let {
                it.itemAnimator = AlertItemAnimator()
                // A tap runs the alert's action against the hosting activity, if the alert has
                // one.
                it.adapter = FastAdapter.with(adapter)
                    .also { factory ->
                        factory.onClickListener = { _, _, item: AlertItem, _ ->
                            item.model.action?.showInActivity(requireActivity())
                            false
                        }
                    }
            }

        // The tag check runs before the switch to the main thread, on the thread that emitted the
        // alert.
        alertSource
            .filter { needToAdd(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Alert> {
                    addAlert(it)
                },
                Consumer<Throwable> {
                    Timber.e(it)
                }
            ).track()

        alertCloseSource
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Alert> {
                    dismissAlert(it)
                },
                Consumer<Throwable> {
                    Timber.e(it)
                }
            ).track()
    }

    /**
     * Adds the alert, then schedules its removal after three seconds.
     */
    fun addAlert(alert: Alert) {
        alerts.add(alert)

        Single
            .timer(
                3,
                TimeUnit.SECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    removeAlert(alert)
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(this)
            .let {
                // Kept so dismissAlert can cancel the pending removal.
                timers[alert.serialId] = it
            }

        updateAdapter(alerts)
    }

    /**
     * The alert is removed by equality. If it is not present, the list is unchanged but the
     * adapter is still refreshed.
     */
    fun dismissAlert(alert: Alert) {
        alerts.remove(alert)

        alert.serialId.also { serialId ->
            timers[serialId]?.also { it.dispose() }
            timers.remove(serialId)
        }

        updateAdapter(alerts)
    }

    /**
     * Builds a fresh AlertItem for each alert every time. The diff finds what changed, so the item
     * animator runs only for added or removed rows.
     */
    fun updateAdapter(alerts: List<Alert>) {
        alerts.map {
            AlertItem(it)
        }.also {
            FastAdapterDiffUtil.set(adapter, it)
        }
    }

    override val compositeDisposable: CompositeDisposable get() {
        return subscriptions.compositeDisposable
    }

    override val taggedSubscriptions: MutableMap<String, Disposable> get() {
        return subscriptions.taggedSubscriptions
    }

    override fun track(disposable: Disposable): Disposable = disposable.track()
    /**
     * Both this extension and track(disposable) compile to track(Disposable) on the JVM, so the
     * JvmName keeps the signatures apart.
     */
    @JvmName("trackReceiver") fun Disposable.track(): Disposable {
        return subscriptions.run { this@track.track() }
    }

    override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable {
        return subscriptions.trackWithTag(subscriptionTag, disposable)
    }

    override fun addToComposite(disposable: Disposable): Disposable {
        return subscriptions.addToComposite(disposable)
    }

    fun unsubscribeAll() {
        subscriptions.disposeAll()
    }

    override fun disposeTag(subscriptionTag: String) {
        subscriptions.disposeTag(subscriptionTag)
    }
}

/*
 * Hosts a broadcast screen: it inflates a container layout, keeps the display awake from onCreate
 * until release, and builds a share chooser for a broadcast link. Creating it also creates
 * BroadcastViewPresenter. That presenter's init immediately subscribes to the orientation, error
 * and load streams and tracks them. Every Trackable call, whether made here or in the presenter
 * through delegation, lands in the one SubscriptionTracker, so release disposes them all.
 */
package biz.i20.fire_android.broadcast.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.fire_android.R
import biz.i20.fire_android.ui.base.BaseFragment
import biz.i20.fire_android.ui.base.BaseScreen
import biz.i20.fire_android.ui.base.BaseView
import biz.i20.fire_android.util.MiscUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BroadcastFragment(
        activity: Activity?, fragment: Fragment?, val broadcastId: Int) : BaseScreen(activity, fragment), BaseView, Trackable {
    /**
     * Must be declared before presenter. The presenter's init calls track on this fragment during
     * construction, and a tracker initialized later would still be null at that point.
     */
    private val subscriptions = SubscriptionTracker()

    private val presenter = BroadcastViewPresenter(this, broadcastId)

    override fun createView(ctx: Context, root: ViewGroup?): View = LayoutInflater.from(ctx)
            .inflate(R.layout.view_container, root, false)

    override fun onCreate(bundle: Bundle?) {
        // Keeps the display on while this screen shows; release clears the flag.
        getActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onViewCreated(v: View) {
    }


    fun shareBroadcast(broadcastUri: Any?): Intent = with(getContext) {
        val resources = getContext.resources
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://" +
                resources.getString(R.string.fire_host) + broadcastUri)
        shareIntent.type = "text/plain"

        val docTitle = resources.getString(R.string.share_act_dialog_title)
        MiscUtils.createChooserExcludingSelf(getContext, shareIntent, docTitle)
    }

    /**
     * True when any BaseFragment in the activity is visible and has auto-refresh enabled.
     * Requires an AppCompat activity.
     */
    fun isBroadcastFragmentVisible() = requireAppCompatActivity.supportFragmentManager
            .fragments.any { it is BaseFragment && it.isVisible && it.isAutoRefreshEnabled }

    /**
     * Disposes every tracked subscription, including the presenter's load and its orientation and
     * error observers, and lets the display sleep again.
     */
    fun release() {
        clearSubscriptions()
        getActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun handleConfigChange(changed: Boolean, newConfig: Configuration) {

    }

    open fun clearSubscriptions() {
        subscriptions.disposeAll()
    }

    /**
     * Does nothing when no activity is attached. The values come from the presenter's orientation
     * stream, for example portrait in live mode.
     */
    open fun setOrientation(i: Int) {
        getActivity?.requestedOrientation = i
    }

    open fun showActNotLoaded() {
        showToastResource(R.string.act_cannot_be_loaded)
    }

    /**
     * Reads through to the tracker on each access, so the Trackable state lives only in
     * SubscriptionTracker.
     */
    override val taggedSubscriptions: MutableMap<String, Disposable> get() {
        return subscriptions.taggedSubscriptions
    }

    override val compositeDisposable: CompositeDisposable get() {
        return subscriptions.compositeDisposable
    }

    override fun track(disposable: Disposable): Disposable = disposable.track()
    /**
     * The JVM name is set because this extension and track(disposable) would otherwise compile to
     * the same signature. Inside run the tracker is the innermost receiver, so the call on the
     * disposable is looked up on SubscriptionTracker first.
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

    override fun disposeTag(subscriptionTag: String) {
        subscriptions.disposeTag(subscriptionTag)
    }

}

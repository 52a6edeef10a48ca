/*
 * Drives a screen object of type VH through the Android lifecycle and owns a second set of RxJava
 * subscriptions beside the screen's. Both bindView, which wraps an existing View, and
 * getOrCreateView, which has the factory build one, go through attachView. attachView stores the
 * screen and fires the attach hooks. Until then every lifecycle forward does nothing.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseController<VH : BaseScreen>(
    private val binder: ViewHolderFactory<VH>
) : Trackable {

    /**
     * Null until attachView runs; getView hands it out as nullable, while getRequiredView throws
     * instead.
     */
    private var boundView: VH? = null

    private val subscriptions = SubscriptionTracker()

    open fun onCreate(bundle: Bundle?) {
        boundView?.onCreate(bundle)
    }

    open fun onStart() {
        boundView?.onStart()
    }

    open fun onResume() {
        boundView?.onResume()
    }

    open fun onPause() {
        boundView?.onPause()
    }

    open fun onSaveInstanceState(savedInstanceState: Bundle) {
        boundView?.onSaveInstanceState(savedInstanceState)
    }

    open fun onStop() {
        boundView?.onStop()
    }

    open fun onDestroy() {
        boundView?.onDestroy()
        // Runs after the screen's onDestroy, so the screen disposes its own subscriptions before
        // the controller's are disposed.
        clearSubscriptions()
    }

    /**
     * An override that skips super never reaches bind.
     */
    open fun onViewAttached(v: VH) {
        bind(v)
    }

    /** The attach hook under the name presenters override; onViewAttached runs it. */
    open fun bind(v: VH) {
    }

    open fun bindView(v: View): VH {
        return attachView(binder.bindView(v))
    }

    open fun attachView(v: VH) : VH {
        // Stored before the hooks fire, so bind can already call getRequiredView.
        boundView = v
        onViewAttached(v)
        return v
    }

    open fun clearSubscriptions() {
        subscriptions.disposeAll()
    }

    open fun createView(ctx: Context, parent: ViewGroup?): VH {
        return binder.createAndBind(ctx, parent)
    }

    open fun getOrCreateView(ctx: Context, parent: ViewGroup?): VH {
        // Returns the screen already attached and ignores ctx and parent, so a second call builds
        // nothing new.
        return boundView ?: attachView(createView(ctx, parent))
    }

    fun getView() = boundView

    fun getRequiredView(): VH {
        return boundView ?: throw RuntimeException("View is not initialized yet.")
    }

    override val taggedSubscriptions: MutableMap<String, Disposable>
        get() = subscriptions.taggedSubscriptions

    open fun Disposable.track(subscriptionTag: String): Disposable =
        subscriptions.trackUnderTag(this, subscriptionTag)

    override val compositeDisposable: CompositeDisposable
        get() = subscriptions.compositeDisposable

    override fun track(disposable: Disposable): Disposable =
        subscriptions.track(disposable)

    /**
     * Renamed for the JVM because this extension and the member track(Disposable) would otherwise
     * compile to the same signature.
     */
    @JvmName("trackReceiver")
    fun Disposable.track(): Disposable = track(this)

    override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable =
        subscriptions.trackWithTag(subscriptionTag, disposable)

    override fun addToComposite(disposable: Disposable) =
        subscriptions.addToComposite(disposable)

    override fun disposeTag(subscriptionTag: String) {
        subscriptions.disposeTag(subscriptionTag)
    }
}

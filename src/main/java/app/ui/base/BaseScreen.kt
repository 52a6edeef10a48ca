/*
 * Wraps a root View that may be missing, adding lifecycle hooks for subclasses, resource lookups
 * and a per-screen RxJava subscription tracker. While the root is null, context, both getString
 * overloads, getRootView and its aliases throw a RuntimeException, whereas setPadding and
 * hideKeyboard do nothing. onDestroy is the only base hook with a body, and it disposes every
 * tracked subscription.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import ui.viewext.FabHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseScreen(
    private val rootView: View?
) : Trackable {

    /**
     * Named viewOrNull on the JVM because this property's getter would otherwise clash with the
     * getView() function below.
     */
    @get:JvmName("viewOrNull")
    val view: View?
        get() = rootView

    /** The root view; throws while there is none. */
    fun getView(): View = getRootView()

    private val subscriptions = SubscriptionTracker()

    open fun onStart() {

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onCreate(savedInstanceState: Bundle?) {

    }

    open fun onSaveInstanceState(outState: Bundle?)  {

    }

    open fun onStop() {

    }

    open fun onDestroy() {
        // Subclasses that override onDestroy without calling super leave their tracked
        // subscriptions alive.
        clearSubscriptions()
    }

    open fun clearSubscriptions() {
        subscriptions.disposeAll()
    }

    val context: Context
        get() = rootView?.context ?: throw RuntimeException("No view specified")

    fun getString(stringId: Int): String {
        return context.getString(stringId)
    }

    /**
     * The args are spread into the format arguments, so getString(id, 3) fills a placeholder such
     * as %1$d with 3.
     */
    fun getString(stringId: Int, vararg args: Any): String {
        return context.getString(stringId, *args)
    }

    fun getRootView(): View {
        return rootView ?: throw RuntimeException("Root view is not specified")
    }

    /** The root view, under the names view holders use. */
    val itemView: View
        get() = getRootView()

    val containerView: View
        get() = getRootView()

    val contentView: View
        get() = getRootView()

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        rootView?.setPadding(left, top, right, bottom)
    }

    fun hideKeyboard() {
        FabHelper.hideKeyboard(rootView)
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
     * Renamed for the JVM since this extension and the member track(Disposable) share one JVM
     * signature.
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

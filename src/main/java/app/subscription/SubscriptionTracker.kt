/*
 * Keeps Rx disposables in one composite and in a map by tag, creates both lazily, and hands each
 * operation to the Trackable.Defaults helpers. Tagging a disposable disposes the one held under
 * that tag before, drops it from both places, and adds the new one to the composite as well.
 */
package app.subscription

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SubscriptionTracker : Trackable {
    override val compositeDisposable by lazy {
        CompositeDisposable()
    }

    override val taggedSubscriptions: MutableMap<String, Disposable> by lazy {
        LinkedHashMap<String, Disposable>()
    }

    fun trackUnderTag(disposable: Disposable, subscriptionTag: String): Disposable =
            with(Trackable.Defaults) { trackWithTagAndReturn(disposable, subscriptionTag) }

    /**
     * A tag that was never used or has been removed reports true.
     */
    fun isTagDisposed(subscriptionTag: String): Boolean =
        with(Trackable.Defaults) { checkTagDisposed(subscriptionTag) }

    /**
     * Clears the composite, which disposes both tagged and untagged entries, then disposes and
     * empties the tag map.
     */
    fun disposeAll() =
        with(Trackable.Defaults) { disposeAllTracked() }

    override fun track(disposable: Disposable): Disposable =
        with(Trackable.Defaults) { addToCompositeAndReturn(disposable) }

    @JvmName("trackReceiver")
    fun Disposable.track(): Disposable = track(this)

    override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable =
        with(Trackable.Defaults) { replaceTagged(subscriptionTag, disposable) }

    override fun addToComposite(disposable: Disposable): Disposable =
        with(Trackable.Defaults) { addDisposable(disposable) }

    override fun disposeTag(subscriptionTag: String) =
        with(Trackable.Defaults) { disposeTagOf(subscriptionTag) }
}

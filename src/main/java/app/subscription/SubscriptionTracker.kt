package app.subscription

import f.c.f0.a
import f.c.f0.b_2

class SubscriptionTracker : Trackable {
    /**
     * Both holders are created on first access, whichever method reaches them first.
     */
    override val compositeDisposable by lazy {
        a()
    }

    override val taggedSubscriptions: MutableMap<String, b_2> by lazy {
        // LinkedHashMap keeps insertion order, so disposeAll walks tagged entries oldest first.
        LinkedHashMap<String, b_2>()
    }

    /**
     * Argument order differs from trackWithTag: disposable first, then tag.
     */
    fun trackUnderTag(disposable: b_2, subscriptionTag: String): b_2 =
            with(Trackable.Defaults) { trackWithTagAndReturn(disposable, subscriptionTag) }

    fun isTagDisposed(subscriptionTag: String): Boolean =
        with(Trackable.Defaults) { checkTagDisposed(subscriptionTag) }

    fun disposeAll() =
        with(Trackable.Defaults) { disposeAllTracked() }

    override fun track(disposable: b_2): b_2 =
        with(Trackable.Defaults) { addToCompositeAndReturn(disposable) }

    override fun trackWithTag(subscriptionTag: String, disposable: b_2): b_2 =
        with(Trackable.Defaults) { replaceTagged(subscriptionTag, disposable) }

    override fun addToComposite(disposable: b_2): b_2 =
        with(Trackable.Defaults) { addDisposable(disposable) }

    override fun disposeTag(subscriptionTag: String) =
        with(Trackable.Defaults) { disposeTagOf(subscriptionTag) }
}

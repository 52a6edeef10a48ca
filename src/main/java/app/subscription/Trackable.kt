package app.subscription

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Tagged entries live in both the map and the composite; the Defaults helpers keep the two in
 * step.
 */
interface Trackable {
    val compositeDisposable: CompositeDisposable
    val taggedSubscriptions: MutableMap<String, Disposable>
    val taggedDisposables: MutableMap<String, Disposable> get() = taggedSubscriptions

    fun track(disposable: Disposable): Disposable
    fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable
    fun addToComposite(disposable: Disposable): Disposable
    fun disposeTag(subscriptionTag: String)

    /** The tagged subscriptions, by tag. */
    fun disposables(): MutableMap<String, Disposable> = taggedSubscriptions

    object Defaults {

        fun Trackable.addToCompositeAndReturn(receiver: Disposable): Disposable {
            addToComposite(receiver)
            return receiver
        }

        /**
         * Tracks a disposable under a tag by putting it into the tagged subscriptions map and the composite disposable.
         * A disposable previously tracked under the same tag is disposed.
         */
        fun Trackable.trackWithTagAndReturn(receiver: Disposable, subscriptionTag: String): Disposable {
            trackWithTag(subscriptionTag, receiver)
            return receiver
        }

        /**
         * Disposes (and removes!) the subscription that is currently tagged with the given string.
         */
        fun Trackable.disposeTagOf(subscriptionTag: String) {
            // Removing first means an unknown tag does nothing, and a repeated call finds nothing
            // left.
            val toDispose = taggedSubscriptions.remove(subscriptionTag)
            toDispose?.dispose()
            toDispose?.let {
                compositeDisposable.remove(it) // remove the disposable from the composite disposable
            }
        }

        fun Trackable.checkTagDisposed(subscriptionTag: String): Boolean {
            val taggedSubscription = taggedSubscriptions[subscriptionTag]
            // A tag with no entry counts as disposed, so this is true for never-used or removed
            // tags.
            return taggedSubscription?.isDisposed() ?: true
        }

        fun Trackable.disposeAllTracked() {
            compositeDisposable.clear()

            // The map is emptied afterwards, so tags used later start with no previous entry.
            taggedSubscriptions.values.forEach { it.dispose() }
            taggedSubscriptions.clear()
        }

        fun Trackable.addDisposable(disposable: Disposable): Disposable {
            compositeDisposable.add(disposable)
            return disposable
        }

        /** Tracks the disposable under the tag, disposing what was tracked under it before. */
        fun Trackable.addDisposable(disposable: Disposable, subscriptionTag: String): Disposable =
            replaceTagged(subscriptionTag, disposable)

        fun Trackable.replaceTagged(subscriptionTag: String, disposable: Disposable): Disposable {
            // put returns the entry previously under this tag, or null on first use; only that old
            // entry is handled and taken out.
            val toDispose = taggedSubscriptions.put(subscriptionTag, disposable)
            toDispose?.dispose()
            toDispose?.let {
                compositeDisposable.remove(it)
            }

            compositeDisposable.add(disposable)

            return disposable
        }
    }
}

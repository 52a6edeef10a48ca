package app.subscription

import f.c.f0.a
import f.c.f0.b_2

/**
 * Tagged entries live in both the map and the composite; the Defaults helpers keep the two in
 * step.
 */
interface Trackable {
    val compositeDisposable: a
    val taggedSubscriptions: MutableMap<String, b_2>

    fun track(disposable: b_2): b_2
    fun trackWithTag(subscriptionTag: String, disposable: b_2): b_2
    fun addToComposite(disposable: b_2): b_2
    fun disposeTag(subscriptionTag: String)

    object Defaults {

        fun Trackable.addToCompositeAndReturn(receiver: b_2): b_2 {
            addToComposite(receiver)
            return receiver
        }

        /**
         * Tracks a disposable under a tag by putting it into the tagged subscriptions map and the composite disposable.
         * A disposable previously tracked under the same tag is disposed.
         */
        fun Trackable.trackWithTagAndReturn(receiver: b_2, subscriptionTag: String): b_2 {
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
            toDispose?.h()
            toDispose?.let {
                compositeDisposable.a(it) // remove the disposable from the composite disposable
            }
        }

        fun Trackable.checkTagDisposed(subscriptionTag: String): Boolean {
            val taggedSubscription = taggedSubscriptions[subscriptionTag]
            // A tag with no entry counts as disposed, so this is true for never-used or removed
            // tags.
            return taggedSubscription?.g() ?: true
        }

        fun Trackable.disposeAllTracked() {
            compositeDisposable.d()

            // The map is emptied afterwards, so tags used later start with no previous entry.
            taggedSubscriptions.values.forEach { it.h() }
            taggedSubscriptions.clear()
        }

        fun Trackable.addDisposable(disposable: b_2): b_2 {
            compositeDisposable.b(disposable)
            return disposable
        }

        fun Trackable.replaceTagged(subscriptionTag: String, disposable: b_2): b_2 {
            // put returns the entry previously under this tag, or null on first use; only that old
            // entry is handled and taken out.
            val toDispose = taggedSubscriptions.put(subscriptionTag, disposable)
            toDispose?.h()
            toDispose?.let {
                compositeDisposable.a(it)
            }

            compositeDisposable.b(disposable)

            return disposable
        }
    }
}

/*
 * Hands a disposable to a Trackable, either untagged into its composite or under a tag that
 * replaces the disposable held under that tag before.
 */
package app.subscription

import io.reactivex.disposables.Disposable

fun Disposable.addTo(trackable: Trackable): Disposable = trackable.addToComposite(this)

fun Disposable.addToWithTag(subscriptionTag: String, trackable: Trackable): Disposable = trackable.trackWithTag(subscriptionTag, this)

@JvmName("addToWithTagOf")
fun addToWithTag(disposable: Disposable, subscriptionTag: String, trackable: Trackable): Disposable = trackable.trackWithTag(subscriptionTag, disposable)

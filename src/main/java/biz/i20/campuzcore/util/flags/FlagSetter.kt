package biz.i20.campuzcore.util.flags

import app.subscription.Trackable
import app.subscription.addToWithTag
import io.reactivex.Single
import timber.log.Timber

/**
 * A component that helps us to set some flag on some items.
 */
abstract class FlagSetter<Model>(rxTrackable: Trackable) :
    Trackable by rxTrackable {

    /**
     * Set the flag in some model.
     * If a remote request for the same tag is still active, it is cancelled instead.
     */
    fun setFlag(model: Model, flagState: Boolean) {
        val tag = tagOf(model)
        // The local state changes at once, whether or not a remote request is sent.
        withFlag(model, flagState = flagState)
        Timber.d("Flag with tag $tag set to $flagState locally")
        // A second call for the same tag while a request is still in flight cancels that request
        // instead of sending another. A quick double toggle therefore leaves the remote unchanged.
        if (taggedSubscriptions[tag] == null)
        // No remote request is active for this tag: send one and track it by the tag.
            setFlagRemote(model, flagState = flagState)
                .doOnSuccess { Timber.d("Flag with tag $tag set to $flagState remotely") }
                .doOnError {
                    Timber.d("Failed to set flag with tag $tag to $flagState remotely")
                    // Drops the tag on failure so the next call sends a fresh request instead of
                    // cancelling.
                    disposeTag(tag)
                }.subscribe({ disposeTag(tag) }, Timber::e).addToWithTag(tag, this)
        else {
            // Cancel the earlier disposable
            disposeTag(tag)
            Timber.d("Canceled remote set flag with tag $tag to $flagState remotely")
        }
    }

    /**
     * Get the tag for the model
     */
    abstract fun tagOf(model: Model): String

    /**
     * Get a model in a state set to the flag.
     */
    abstract fun withFlag(model: Model, flagState: Boolean): Model

    /**
     * Set the flag on the model on the remote. Then return a single with the
     * newly acquired model
     */
    abstract fun setFlagRemote(model: Model, flagState: Boolean): Single<Model>
}

/*
 * Wires the comment view's input and send button to an interactor and an optional LabelTracker,
 * and passes each send as a CommentModel to registered listeners. createView inflates the view
 * holder once and binds listeners on every call. Typed text flows through the text watcher into
 * the interactor, focus changes go to the tracker and the send icon, and a click reads both the
 * text and the tracked time. After a send the button is disabled for three seconds and a non-blank
 * input is cleared.
 */
package biz.i20.fire_android.comment

import biz.i20.fire_android.config.toggle.FeatureToggle
import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.fire_android.util.TextChangedWatcher
import biz.i20.fire_android.api.endpoints.UserRepositoryImpl
import biz.i20.fire_android.session.UserManager
import app.subscription.Trackable

/**
 * Binds the comment view to its interactor and notifies
 * the registered listeners when a comment is sent
 *
 */
class CommentPresenter(private val commentId: Int,
                       private val enableTimer: Boolean = true,
                       private val trackable: Trackable,
                       val onTextChange: ((CharSequence) -> Unit) = {},
                       val onFocusChange: ((Boolean) -> Unit) = {},
                       private val config: CommentConfig) {

    // commentId is passed as the interactor's video id.
    val interactor = CommentInteractor(commentId, UserRepositoryImpl(), UserManager())

    // When enableTimer is false there is no tracker, so setTimeMillis does nothing and sent
    // comments carry a null time.
    val labelTracker = if (enableTimer) LabelTracker(interactor) else null

    var viewHolder: CommentViewHolder? = null

    private var textWatcher: TextChangedWatcher? = null

    fun setTimeMillis(millis : Long){
        labelTracker?.timeMillis =  millis
    }


    private val listeners = ArrayList<(CommentModel) -> Unit>()

    fun addListener(listener: (CommentModel) -> Unit) = listeners.add(listener)

    fun clearInput() {
        val input = viewHolder?.input
        input?.setText(null)
        input?.clearFocus()
    }

    private fun disableSendButton() {
        viewHolder?.disableSendFor(3)
    }

    private fun shouldEnableSend(): Boolean {
        return with(config) {
            alwaysSendButton && !FeatureToggle.isAlternativeBranding()
        }
    }

    companion object {

        private fun onSendClicked(interactor: CommentInteractor, presenter: CommentPresenter, view: View) {

            val text = interactor.text
            val timeMillis = presenter.labelTracker?.timeMillis

            val model = CommentModel(message = text, timeMillis = timeMillis)

            // Listeners run even when the text is null or blank; only the clearing below is
            // skipped.
            presenter.listeners.forEach { it.invoke(model) }

            presenter.disableSendButton()

            if (!text.isNullOrBlank()) {
                presenter.clearInput()
            }
        }

        private fun onFocusChanged(presenter: CommentPresenter, componentView: CommentViewHolder, input: View, focused: Boolean) {

            presenter.labelTracker?.onFocusChanged(focused)

            // With alwaysSendButton true under alternative branding, the send icon still shows
            // only while the input is focused.
            val showSendIcon = focused || presenter.shouldEnableSend()
            componentView.setSendIcon(showSendIcon)
            presenter.onFocusChange(focused)
        }
    }

    private fun bindListeners(componentView : CommentViewHolder , interactor: CommentInteractor){
        val presenter = this

        componentView.input.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(presenter,componentView, v, hasFocus) }

        // Removing the previous watcher keeps repeated createView calls from reporting each change
        // twice.
        textWatcher?.let { componentView.input.removeTextChangedListener(it) }
        textWatcher = TextChangedWatcher {
            interactor.text = it
            presenter.onTextChange(it)
        }.also { componentView.input.addTextChangedListener(it) }

        componentView.sendButton.setOnClickListener {  onSendClicked(interactor, presenter, it) }
    }


    fun createView(ctx : Context, parent : ViewGroup?): View {

        val holder = viewHolder ?: CommentViewHolder.inflate(ctx , parent)
        viewHolder = holder
        bindListeners(holder , interactor)

        return holder.root
    }
}

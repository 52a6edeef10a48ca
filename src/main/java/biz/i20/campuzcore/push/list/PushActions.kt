/*
 * Loads the detailed form of a push message from the push API and passes it to a callback on the
 * main thread, with a progress bar up while the request runs. editPush builds on fetchPush and
 * turns the detailed push into an edit action, which it shows in the flow's list component.
 * Failures are logged and reported. The subscription is attached to the flow under a tag.
 */
package biz.i20.campuzcore.push.list

import app.subscription.addToWithTag
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.domain.data.model.push.DetailedPushResponse
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.campuzcore.view.AlertSink
import biz.i20.data.database.wrapper.PushMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class PushActions(private val flow: SectionedListComponent) {

    private val api = ZalveroApiManager.current()

    /**
     * The callback runs only on success, and always on the main thread. On error onFetchPushError
     * runs instead. doFinally runs on success, error or disposal, so each outcome hides the
     * progress bar.
     */
    fun fetchPush(push: PushMessage, onDetailedPushObtained: (PushDetailed) -> Unit) {
        ZalveroViewUtil.showContentProgressBar()
        val disposable = api.getPushApi().getPush(push.id)
            .throwErrorsIfExists()
            .map(DetailedPushResponse::push)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
            .subscribe({ onDetailedPushObtained(it) }, ::onFetchPushError)
        disposable.addToWithTag("fetchPush", flow)
    }

    fun editPush(push: PushMessage) {
        fetchPush(push) {
            val action = ActionFactory.pushEditAction(it)
            action.showInComponent(flow.listComponent)
        }
    }

    /**
     * Logs the throwable at debug level, then passes the throwable itself to the error reporter.
     */
    private fun onFetchPushError(e: Throwable) {
        Timber.d(e)

        AlertSink.ErrorReporter.report(e)
    }
}

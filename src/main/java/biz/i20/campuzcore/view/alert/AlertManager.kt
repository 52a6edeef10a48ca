/*
 * Process-wide alert hub. Each show call builds an Alert with an icon and a message and pushes it
 * into a hot subject, which listeners read through alertObtainedStream. closeAlert pushes into a
 * separate closed stream. Neither subject keeps history, so only current subscribers see an
 * emission. Resource ids are resolved through appContext() before an alert is built.
 */
package biz.i20.campuzcore.view.alert

import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.favorites.FavoritesList
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.schedule.LocalSchedule
import biz.i20.campuzcore.util.ErrorMessages
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.alert.model.Alert
import biz.i20.data.database.entity.EntityNode
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

object AlertManager : AlertSink {

    /**
     * instance and DEFAULT both return this same object.
     */
    val instance: AlertManager get() = this

    val DEFAULT: AlertManager get() = this

    /**
     * onNext delivers on the calling thread, so subscribers choose their own scheduler.
     */
    private val obtainedSubject = PublishSubject.create<Alert>()

    private val closedSubject = PublishSubject.create<Alert>()

    /**
     * A null message becomes the unknown_error string. Only error alerts carry a tag, which
     * AlertFragment uses to drop duplicates.
     */
    private fun errorAlert(message: CharSequence?, tag: String?): Alert {
        return Alert(
            R.drawable.ic_alert_error,
            message ?: appContext().getString(R.string.unknown_error),
            tag = tag
        )
    }

    /**
     * Info, success and warning alerts keep the message as given and have no tag, so they are
     * never de-duplicated.
     */
    private fun infoAlert(message: CharSequence?): Alert {
        return Alert(R.drawable.ic_alert_info, message)
    }

    private fun successAlert(message: CharSequence?): Alert {
        return Alert(R.drawable.ic_alert_success, message)
    }

    private fun warningAlert(message: CharSequence?): Alert {
        return Alert(R.drawable.ic_alert_warning, message)
    }

    override fun showError(message: CharSequence?, tag: String?) {
        errorAlert(message, tag).also { obtainedSubject.onNext(it) }
    }

    fun showBookmarked() {
        // Attaches the result of FavoritesList.loadFavoriteModel() as the alert's action.
        successAlert(appContext().getString(biz.i20.campuzcore.R.string.entity_is_bookmarked))
            .also { it.action = FavoritesList.loadFavoriteModel() }
            .also { obtainedSubject.onNext(it) }
    }


    fun showEventStatus(event: EntityNode) {
        // The conflict check chooses both text and icon. A conflict gives a warning with an action
        // built by ActionFactory.componentDateAction; no conflict gives a success alert with no
        // action.
        val hasConflict = LocalSchedule.hasConflict(
            event
        )
        val message = appContext()
            .getString(if (hasConflict) R.string.time_is_occupied_by_other_event else R.string.event_is_liked)
        val alert = if (hasConflict) warningAlert(message) else successAlert(message)
        if (hasConflict) {
            alert.action = ActionFactory.componentDateAction(
                "list",
                appContext().getString(R.string.menu_title_favorites),
                "event"
            )
        }
        obtainedSubject.onNext(alert)
    }

    override fun showThrowable(throwable: Throwable?, tag: String?) {
        // A null throwable shows nothing. Otherwise ErrorMessages.toUserMessage supplies the text.
        throwable?.let { showError(ErrorMessages.toUserMessage(throwable), tag) }
    }

    /**
     * Only emits on the closed stream. AlertFragment then removes the alert and cancels its timer.
     */
    fun closeAlert(model: Alert) {
        closedSubject.onNext(model)
    }

    /** A tap on an alert's action: the action runs from the screen on top and the alert closes. */
    fun alertClicked(model: Alert) {
        // A null action is skipped, but the alert still closes.
        model.action?.execute()
        closeAlert(model)
    }

    override fun showErrorRes(messageRes: Int, tag: String?) {
        showError(appContext().getString(messageRes), tag)
    }

    /** Shorthands for the show* calls above. */
    fun error(throwable: Throwable?) = showThrowable(throwable, null)

    fun error(messageRes: Int) = showErrorRes(messageRes, null)

    fun error(message: CharSequence?) = showError(message, null)

    /**
     * report and reportError lead to the same calls as error. Each passes a null tag, so their
     * alerts are never de-duplicated.
     */
    fun report(throwable: Throwable?) = showThrowable(throwable, null)

    fun reportError(throwable: Throwable?) = showThrowable(throwable, null)

    fun reportError(message: CharSequence?) = showError(message, null)

    fun reportRes(messageRes: Int) = showErrorRes(messageRes, null)

    /**
     * Unlike the shorthands above, this one leads to a success alert, not an error.
     */
    fun success(messageRes: Int) = showSuccessRes(messageRes)

    fun showInfoRes(messageRes: Int) {
        showInfo(appContext().getString(messageRes))
    }

    fun showInfo(message: CharSequence?) {
        // let is called without ?., so a null message still emits an alert whose message is null.
        message.let { infoAlert(message).also { obtainedSubject.onNext(it) } }
    }

    /**
     * hide() exposes only an Observable, so callers cannot push into the subject.
     */
    fun alertClosedStream(): Observable<Alert> = closedSubject.hide()

    fun alertObtainedStream(): Observable<Alert> = obtainedSubject.hide()

    fun showSuccessRes(messageRes: Int) {
        showSuccess(appContext().getString(messageRes))
    }

    fun showSuccess(message: CharSequence?) {
        message.let { successAlert(message).also { obtainedSubject.onNext(it) } }
    }

    fun showWarningRes(messageRes: Int) {
        showWarning(appContext().getString(messageRes))
    }

    fun showWarning(message: CharSequence?) {
        message.let { warningAlert(message).also { obtainedSubject.onNext(it) } }
    }

}

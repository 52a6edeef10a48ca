/*
 * Controls the push editor's buttons and the requests behind them. bindButtons must be called
 * first because it stores the binding that updateButtonStates writes to. submit notifies each
 * component option with the push, then either updates the existing push or creates a new one,
 * showing a progress bar until the request ends. A successful update bubbles an entity-updated
 * event and shows the root. A successful create sets RESULT_OK with the new id and finishes the
 * activity. Deletion runs only after the confirmation dialog completes. Every subscription is
 * added to the component and observed on the main thread.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop

import app.subscription.addTo
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.databinding.PushWorkshopBinding
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.push.PushListComponent
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.wrapper.PushMessage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class PushWorkshopPresenter(private val component: PushWorkshopComponent) {

    /**
     * Calling updateButtonStates before bindButtons throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PushWorkshopBinding
    private val api = ZalveroApiManager.current()
    /**
     * This is the reference read at construction. Edits made to that same object are seen by
     * submit and updateButtonStates.
     */
    private val push: PushDetailed = component.push
    // Mode.EDIT edits an existing push
    private val isEditMode: Boolean = component.mode == PushWorkshopComponent.Mode.EDIT

    fun bindButtons(binding: PushWorkshopBinding) {
        this.binding = binding
        binding.save.setText(if (isEditMode) StringRes.update else StringRes.send_push)
        binding.cancel.setText(if (isEditMode) StringRes.delete else StringRes.cancel)
    }

    fun getPush(): PushDetailed {
        return push
    }

    fun onSaveClicked() {
        if (isEditMode) {
            confirmAndDelete()
        } else {
            createRoot().showInComponent(component)
        }
    }

    private fun onPushUpdated(pushDetailed: PushDetailed) {
        component.bubbleEvent(
            EventFactory.specialEntityUpdated(pushDetailed.id, "push")
        )
        createRoot().showInComponent(component)
    }

    private fun onPushDeleted() {
        createRoot().showInComponent(component)
    }

    private fun onPushDeleteError(e: Throwable) {
        // Declining the dialog is an expected outcome, so only other failures are logged and
        // reported.
        if (e !is PushDeleteConfirmationDialog.UserDeclinedConfirmation) {
            Timber.d(e)
            ErrorHandler.report(e)
        }
    }

    private fun confirmAndDelete() {
        // With andThen, the delete request is subscribed only after the dialog completes. A
        // decline errors first, so the request is never sent.
        PushDeleteConfirmationDialog.createConfirmation(component.activity)
            .andThen(
                api.getPushApi().deletePush(push.id)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onPushDeleted, this::onPushDeleteError)
            .addTo(component)
    }

    private fun onPushCreated(pushId: Int) {
        component.activity.run { setResult(android.app.Activity.RESULT_OK, PushListComponent.createJustCreatedResult(pushId)); finish() }
    }

    private fun onPushError(e: Throwable) {
        ErrorHandler.report(e)
        Timber.d(e)
    }

    fun submit() {
        // Options are notified before the request starts, whether or not it later succeeds.
        component.options.forEach {
            it.onPushSaved(getPush())
        }

        if (isEditMode) {
            updatePush()
        } else {
            sendNewPush()
        }
    }

    private fun updatePush() {
        ViewHelper.showContentProgressBar()
        // andThen(Single.just(push)) turns the update Completable into a Single. It emits the same
        // push object, so onPushUpdated receives it only after the server call finishes.
        api.getPushApi().updatePush(push.id, push.toRequest())
            .andThen(Single.just(push))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(this::hideProgressBar)
            .subscribe(
                this::onPushUpdated,
                this::onPushError
            ).addTo(component)
    }

    private fun hideProgressBar() {
        ViewHelper.hideContentProgressBar()
    }

    fun updateButtonStates() {
        // In edit mode with status SENT, save is hidden and cancel is disabled. Outside edit mode,
        // save depends only on isValid().
        val saveVisible: Boolean = !(isEditMode && push.status == PushMessage.NotificationStatus.SENT)
        var saveEnabled: Boolean = push.isValid()
        if (isEditMode) {
            saveEnabled = saveEnabled && push.isDraft() && push.status != PushMessage.NotificationStatus.SENT
        }
        val cancelEnabled: Boolean = !(isEditMode && push.status == PushMessage.NotificationStatus.SENT)
        binding.save.isEnabled = saveEnabled
        binding.save.isClickable = saveEnabled
        binding.save.setVisibleOrGone(saveVisible)
        binding.cancel.isEnabled = cancelEnabled
        binding.cancel.isClickable = cancelEnabled
        // The cancel button's visibility uses saveVisible, so both buttons are hidden together for
        // a sent push in edit mode.
        binding.cancel.setVisibleOrGone(saveVisible)
    }

    private fun sendNewPush() {
        ViewHelper.showContentProgressBar()
        api.getPushApi().createPush(push.toRequest())
            .map { it.push!!.id }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ViewHelper.hideContentProgressBar() }
            .subscribe(
                this::onPushCreated,
                this::onPushError
            ).addTo(component)
    }
}

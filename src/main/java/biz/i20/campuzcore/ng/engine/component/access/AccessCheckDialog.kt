/*
 * Shows one user's avatar, full name and role names in a dialog, with an accept button when the
 * access check allows it. setupViews reads the user id set by newInstance, loads the user, fills a
 * FastAdapter list and starts a timer that dismisses the dialog. Accepting runs verification,
 * cancels the timer and dismisses on success. Each dismissal sends a dismissed event to a hosting
 * ScreenActivity.
 */
package biz.i20.campuzcore.ng.engine.component.access

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialog

import app.access.EntityRepository
import app.subscription.addToWithTag as disposeWith

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.databinding.ComponentAccessCheckDialogUserBinding
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonClickHandler
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonItem
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonVm
import biz.i20.campuzcore.profile.edit.BigAvatarItem
import biz.i20.campuzcore.profile.edit.EditableTextItem
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.MessageManagerWrapper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.fire_android.ui.base.BaseBindingDialog

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import timber.log.Timber

import java.util.concurrent.TimeUnit
import biz.i20.campuzcore.observable.BooleanField

class AccessCheckDialog : BaseBindingDialog<ComponentAccessCheckDialogUserBinding>() {

    /**
     * Kept so that acceptUser can cancel the auto-dismiss.
     */
    private var timerDisposable: Disposable? = null

    val progressVisible = BooleanField()

    /**
     * Progress is hidden after either success or error. Only success closes the dialog, so after
     * an error it stays open with the button still shown.
     */
    private fun acceptUser() {
        progressVisible.set(true)
        accessInteractor.verifyUser(user)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { progressVisible.set(false) }
            .subscribe({
                AlertManager.success(StringRes.component_access_check_user_accepted)
                dismiss()
            }, {
                Timber.e(it)
                MessageManagerWrapper.error(it)
            }).disposeWith("accept",this)
        // Cancelling the timer here stops the dialog from closing while the verify request is
        // still running.
        timerDisposable?.dispose()
    }

    private fun onBtnClick(id: String) {
        if (id == BTN_ACCEPT)
            acceptUser()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireContext(), theme)
    }

    /**
     * The event is sent before super.onDismiss, and only when the host is a ScreenActivity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val screenActivity = activity
        if (screenActivity is ScreenActivity) {
            screenActivity.dispatchEvent(Event(
                eventType = "EVENT_USER_DIALOG_DISMISSED"
            ))
        }
        super.onDismiss(dialog)
    }

    /**
     * For example, a setting of 30 dismisses the dialog 30 seconds after setupViews, unless
     * acceptUser cancels the timer first.
     */
    private fun startDismissTimer() {
        timerDisposable = Single.timer(accessInteractor.settings.dialogTimeoutSeconds.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElement()
            .subscribe { dismiss() }
            .disposeWith("timer", this)
    }

    // View section

    private val adapter = ItemAdapter<IItem<*>>()
    private lateinit var user: AccessUser
    private val accessInteractor = AccessInteractor.FACTORY.create()

    override val layoutId: Int
        get() = LayoutIds.component_access_check_dialog_user

    override fun setupViews(savedInstanceState: Bundle?) {
        // Missing arguments fall back to id 0. findUser must return a user for this id, because
        // the !! below throws on null.
        val userId = arguments?.getInt(EXTRA_USER_ID) ?: 0
        binding.recyclerView.adapter = FastAdapter
            .with(adapter)
            .apply { addEventHook(ButtonClickHandler(this@AccessCheckDialog::onBtnClick)) }
        binding.setLifecycleOwner(this)

        // Fetch user
        user = accessInteractor.findUser(userId)!!

        // Role ids become names by querying "term" entities and joining them, so terms named A and
        // B show as "A, B". The avatar is highlighted when containsRole accepts the user's roles.
        adapter.add(
            BigAvatarItem(
                avatarUrl = user.imageUrl,
                isHighlighted = accessInteractor.containsRole(user.roles),
                isCircular = true
            ),
            EditableTextItem(
                title = getString(StringRes.component_access_check_fio),
                initialText = user.fullName
            ),
            EditableTextItem(
                title = getString(StringRes.component_access_check_roles),
                initialText = EntityRepository.getInstance()
                    .queryEntities("term", user.roles, emptyList())
                    .joinToString(", ") { it.getString("name") }
            )
        )

        // The accept button is added only when isUserVerified is true and containsRole rejects the
        // user's roles. Otherwise the dialog is view-only and closes by timer or by the user.
        if (accessInteractor.isUserVerified()) {
            if (!accessInteractor.containsRole(user.roles)) {
                adapter.add(
                    ButtonItem(
                        ButtonVm(BTN_ACCEPT,
                            getString(StringRes.component_access_check_accept)
                        )
                    )
                )
            }
        }

        startDismissTimer()
    }

    companion object {

        private const val EXTRA_USER_ID = "EXTRA_USER_ID"

        private const val BTN_ACCEPT = "ACCEPT_BTN_ID"

        /**
         * Stores the id in the arguments bundle, which Android restores when it recreates the
         * fragment, so setupViews can read it again.
         */
        fun newInstance(
            userId: Int
        ): AccessCheckDialog {
            val fragment = AccessCheckDialog()
            val arguments = Bundle()
            arguments.putInt(EXTRA_USER_ID, userId)
            fragment.arguments = arguments
            return fragment
        }
    }
}

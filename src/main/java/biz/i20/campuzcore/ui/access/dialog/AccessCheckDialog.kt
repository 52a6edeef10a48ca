/*
 * Shows one access user's avatar, full name and roles in a dialog, with a confirm button that
 * awards that user visit points over the network. The user id travels through the fragment
 * arguments, and onCreate resolves it to an AccessUser before the view is built. onCreateView sets
 * up the list and the button hook, and onViewCreated then fills it from that user. A confirm click
 * runs submitVisitPoints, whose subscription is tracked under a tag by the delegated Trackable.
 * Every dismissal, including the one after a successful request, tells a hosting ScreenActivity
 * through an event.
 */
package biz.i20.campuzcore.ui.access.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.ng.engine.component.access.AccessUser
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonClickHandler
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonItem
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonVm
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.profile.edit.BigAvatarItem
import biz.i20.campuzcore.profile.edit.EditableTextItem
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.view.alert.AlertManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import app.subscription.addToWithTag
import app.view.setVisibleOrGone
import app.access.EntityRepository
import io.reactivex.android.schedulers.AndroidSchedulers

class AccessCheckDialog : DialogFragment(), Trackable by SubscriptionTracker() {

    companion object {

        /**
         * Keeps the id in the arguments bundle, which onCreate reads back under the same key.
         */
        fun newInstance(userId: Int): AccessCheckDialog {
            val dialog = AccessCheckDialog()
            val args = Bundle()
            args.putInt("EXTRA_USER_ID", userId)
            dialog.arguments = args
            return dialog
        }
    }

    private val adapterItems = ItemAdapter<IItem<*>>()
    private lateinit var user: AccessUser

    private val accessInteractor = AccessInteractor.FACTORY.create()

    /**
     * Only the confirm button's id starts a request, and any other button id is ignored.
     */
    private fun onBtnClick(id: String) {
        when (id) {
            "CONFIRM_BTN_ID" -> {
                submitVisitPoints()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments are missing, the id falls back to 0.
        val userId = arguments?.getInt("EXTRA_USER_ID") ?: 0
        // The interactor must know this id; a null result throws here, before any view exists.
        user = accessInteractor.findUser(userId)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.component_access_check_dialog_user, container, false)
        val list = rootView.findViewById<RecyclerView>(R.id.list)
        list.adapter = FastAdapter.with(adapterItems).apply {
            // Routes clicks on ButtonItem rows to onBtnClick with the button's id.
            addEventHook(ButtonClickHandler(::onBtnClick))
        }

        rootView.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows appear in the order avatar, name, roles and confirm button. The roles text joins
        // the "name" of each "term" entity found for user.roles with ", ", so roles named Student
        // and Staff read "Student, Staff".
        adapterItems.add(
            BigAvatarItem(avatarUrl = user.imageUrl, isCircular = true),
            EditableTextItem(
                title = getString(R.string.component_access_check_fio),
                initialText = user.fullName,
            ),
            EditableTextItem(
                title = getString(R.string.component_access_check_roles),
                initialText = EntityRepository.queryEntities("term", user.roles, emptyList()).joinToString(", ", transform = {
                    it.getString("name")
                }),
            ),
            ButtonItem(ButtonVm("CONFIRM_BTN_ID", getString(R.string.confirm_visit)))
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(
            requireContext(),
            theme,
        )
    }

    /**
     * The event goes out only when the host is a ScreenActivity, and other hosts get nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (activity as? ScreenActivity)?.dispatchEvent(Event("EVENT_USER_DIALOG_DISMISSED"))
        super.onDismiss(dialog)
    }

    private fun submitVisitPoints() {
        // Uses view?. lookups, so nothing happens if the view is already gone.
        view?.findViewById<View>(R.id.progress)?.setVisibleOrGone(true)
        // Requests one point for the user, labelled with the visit event string.
        val disposable = ZalveroApiManager.current()
            .addUserPoints(user.id, getString(R.string._vin_visit_event), 1)
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after both success and error, so the spinner never stays visible.
                view?.findViewById<View>(R.id.progress)?.setVisibleOrGone(false)
            }
            .subscribe(
                {
                    AlertManager.success(R.string.vin_points_added)
                    // This dismissal also sends the dismissed event through onDismiss.
                    dismiss()
                },
                { AlertManager.error(it) }
            )
        disposable.addToWithTag("REQUEST_VOTE", this)
    }
}

/*
 * Shows one booking as an editable form and runs the booking's positive and negative button
 * actions. createHolder wires the buttons and attaches the reason, service center, date/time,
 * phone and loyalty fields, and onBind then fills them from the initial booking. Each field's
 * change callback writes into the bound RecordWorkshopData. A button click goes through runAction
 * to RecordRepository, and the result comes back on the main thread to the holder and to
 * onActionComplete.
 */
package biz.i20.campuzcore.ng.engine.component.record

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.subscription.Trackable
import app.subscription.addTo
import biz.i20.campuzcore.ng.engine.component.record.action.ButtonAction
import biz.i20.campuzcore.ng.engine.component.record.action.CancelAction
import biz.i20.campuzcore.ng.engine.component.record.action.ConfirmAction
import biz.i20.campuzcore.ng.engine.component.record.action.CreateAction
import biz.i20.campuzcore.ng.engine.component.record.action.SaveAction
import biz.i20.campuzcore.ng.engine.component.record.action.SecondaryCancelAction
import biz.i20.campuzcore.ng.engine.component.record.action.ActionPair
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.input.phone.PhoneInputField
import biz.i20.campuzcore.input.layout.InputLayoutViewModel
import biz.i20.campuzcore.ui.option.GeneralOptionAdapter
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.campuzcore.loyalty.select.LoyaltyPresenterHolder
import biz.i20.campuzcore.ng.engine.component.module.datetime.picker.DateTimePickerField
import biz.i20.campuzcore.location.Place
import biz.i20.campuzcore.location.Location
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.`object`.wrapper.Booking
import biz.i20.data.database.`object`.wrapper.AuthorInfo
import app.realm.repository.EntityRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import org.threeten.bp.LocalDateTime

/*
*
* Presenter for the record screen
* */

class RecordPresenter(

    private val initialData: Booking,
    private val user: UserProfile,
    val activity: AppCompatActivity,
    private val rxTrackable: Trackable,
    private val onActionComplete: () -> Unit) : ItemBinder<RecordWorkshopData, RecordCreateComponent>()
{
    /**
     * The positive/negative pair depends on the booking and the user, and it drives both the click
     * handlers and the admin buttons.
     */
    private val actions = ActionPair.create(initialData, user)
    /**
     * Status edits and saves of the initial booking go through this repository.
     */
    private val builder = RecordRepository(activity, initialData)

    private val reasonField = InputLayoutViewModel.create().also {
                                            it.textListener = { reason -> onReasonChanged(reason) }
                                                }
    private val serviceCenterField = GeneralOptionAdapter {onServiceCenterClick()}
    private val dateTimeField = DateTimePickerField(activity) { onRecordDateTimeChanged(it) }
    private val phoneField = PhoneInputField { onPhoneChanged(it) }
    /**
     * Loyalty selections come back through onLoyaltiesChanged, and the holder's subscriptions are
     * tracked by rxTrackable.
     */
    private val loyaltyField = LoyaltyPresenterHolder(user, { onLoyaltiesChanged(it)  }, rxTrackable)

    /**

     * SHOW THE ACTION ERROR
     */
    private fun onActionError(action: ButtonAction, e: Throwable) {
        // A failed action is only logged on the holder, and if no holder is attached nothing
        // happens.
        holder?.logError(e)
    }

    /**
     *NOTIFY THE HOLDER ABOUT A SUCCESSFUL ACTION
     */

    private fun onActionSuccess(action: ButtonAction, updatedData: Booking) {
        // Both cancel variants and confirm only change status, so they share one holder callback.
        // Create and save each have their own callback, and any other action type matches no
        // branch.
        when (action) {
            is CancelAction -> holder?.onStatusChanged()
            is ConfirmAction -> holder?.onStatusChanged()
            is CreateAction -> holder?.onRecordCreated() //Record creation completed
            is SecondaryCancelAction -> holder?.onStatusChanged()
            is SaveAction -> holder?.onRecordUpdated() //Updation completed
        }
        // Runs after every success, even when no holder is attached or no branch matched.
        onActionComplete()
    }


    /**
     * Setting the ids of the selected loyalties
     */
    private fun onLoyaltiesChanged(authorInfos: List<AuthorInfo>) {
        // Only ids are kept, copied into a new list: selections with ids 3 and 7 store [3, 7].
        this.requiredData.loyalties = ArrayList(authorInfos.map { it.id })
    }

    /**
     *running the negative action
     */
    private fun onNegativeClick() {
        runAction(actions.negativeAction)
    }

    private fun onPhoneChanged(sequence: CharSequence?) {
        // A null text is stored as an empty string.
        this.requiredData.phoneNumber = sequence?.toString() ?: ""
    }

    /**
     * RUNNING THE POSITIVE ACTION
     */
    private fun onPositiveClick() {
        runAction(actions.positiveAction)
    }

    /**
     * CHANGE THE REASON ON RECORD UPDATE
     */
    private fun onReasonChanged(sequence: CharSequence?) {
        // Unlike the other fields, this writes through the nullable data, so a change made before
        // any data is bound is dropped.
        this.data?.reason = sequence?.toString() ?: ""
    }


    /**
     *
     * After Updating of RECORD DATE/TIME
     */
    private fun onRecordDateTimeChanged(dateTime: LocalDateTime) {
        this.requiredData.dateTime = dateTime
    }

    /**
     * Dialog Box to select a service center
     */

    private fun onServiceCenterClick() {
        // Meeting places are read from the repository again on every click.
        val places = builder.getMeetingPlaces()
        holder?.showServiceCenters(activity, places) { onServiceCenterSelected(it) }
    }

    private fun onServiceCenterSelected(place: Location) {
        // The title is only for display, while the id stored in requiredData is what a later save
        // sends.
        serviceCenterField.bindValue(place.title)
        requiredData.serviceId = place.id
    }

    /**
     on bind to the Presenter
     */
    override fun onBind(view: RecordCreateComponent) {
        super.onBind(view)
        // Every bind rebuilds the form from initialData, not from edits held in earlier bound
        // data.
        bindData(Factory.fromRecord(initialData))
    }
    /**

    Bind Data onto the fields
     */
    open fun bindData(data: RecordWorkshopData) {
        // The new data is set before the fields are filled, so that any change callbacks they fire
        // write into this object.
        super.setData(data)

        reasonField.setText(data.reason)
        dateTimeField.setDateTime(data.dateTime)
        phoneField.setText(data.phoneNumber)
        // The title comes from the stored place entity with this id. If no entity is found, a null
        // title is bound.
        serviceCenterField.bindValue(
                 EntityRepository().findModelByTypeAndId("place",data.serviceId)?.let { Place(it) }?.title)
        // the editable state is applied to the reason input and to the holders of the date/time, phone and service center fields
        reasonField.getRequiredView().layout.isEnabled = data.isEditable
        // requireHolder needs the field's holder to exist, which relies on bindModules in
        // createHolder having run before binding.
        listOf(dateTimeField, phoneField, serviceCenterField)
                .map { it.requireHolder() }
                .forEach { it.setEnabledState(data.isEditable) }

        loyaltyField.getPresenter(activity).setEditable(data.isEditable)
    }

    /**
     *
     * Creating the holder for the record component
     */
    override fun createHolder(ctx: Context, group: ViewGroup?): RecordCreateComponent {
        // The click handlers and field modules are attached once, when the holder is created.
        val e = RecordCreateComponent.create(ctx, group).also {
            it.getConfirmButtons().apply {
                setPositiveClick { onPositiveClick() }
                setNegativeClick { onNegativeClick() }
            }
            it.getConfirmButtons().bindAdminButtonActions(actions)
            it.bindModules(activity, reasonField, serviceCenterField, dateTimeField, phoneField, loyaltyField)
        }
        return e
    }


    /**
    Running the given action and handling its result
     */

    private fun runAction(action: ButtonAction) {
        // Both cancel variants set REJECTED, and confirm sets CONFIRMED. Create and save both send
        // the current form data. Any other action resolves at once with the unchanged initial
        // booking, so it still counts as a success.
        val actionProcess = when (action) {
            is CancelAction -> this.builder.editStatus(Booking.Status.REJECTED)
            is ConfirmAction -> this.builder.editStatus(Booking.Status.CONFIRMED)
            is CreateAction -> this.builder.save(requiredData)
            is SecondaryCancelAction -> this.builder.editStatus(Booking.Status.REJECTED)
            is SaveAction -> this.builder.save(requiredData)
            else -> Single.just(initialData)
        }

        // The progress bar is shown before subscribing, and doFinally hides it on success, on
        // error or on disposal.
        ZalveroViewUtil.showContentProgressBar()
        // Results are moved to the main thread because the holder callbacks touch views, and the
        // subscription is added to rxTrackable.
        actionProcess.observeOn(AndroidSchedulers.mainThread())
                .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
                .subscribe({
                    onActionSuccess(action, it)
                }, {
                    onActionError(action, it)
                }).addTo(rxTrackable)

    }
    /**

    Factory Object
     */

    companion object Factory {

        /**
         * Records to RecordWorkshopData
         */
        fun createData(v: Booking?): RecordWorkshopData = fromRecord(v)

        /**
         * A null booking or one with id 0 yields default data for a new record. Otherwise the
         * fields are copied, the service id is the first linked place or 0, and editability comes
         * from RecordPermissions.
         */
        fun fromRecord(v: Booking?): RecordWorkshopData {
            return if (v == null || v.id == 0) {
                RecordWorkshopData()
            } else {
                RecordWorkshopData(
                    id = v.id,
                    reason = v.info,
                    serviceId = v.getLinkedEntities("place").firstOrNull()?.id ?: 0,
                    dateTime = v.startDate,
                    phoneNumber = v.phone,
                    loyalties = ArrayList(v.getLinkedEntities("loyalty").map { it.id }),
                    isEditable = RecordPermissions.canEdit(v))
            }
        }
    }
}

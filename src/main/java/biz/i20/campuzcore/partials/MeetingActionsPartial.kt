/*
 * Shows the signed-in user's invitation status for a meeting, with buttons to accept, decline or
 * cancel it. Binding looks up the user's entry among the meeting's entries and maps its status to
 * a MeetingRole. From that role it sets the status text and which buttons are visible. Accept and
 * reject send a request through MeetingActions and show the content progress bar until it
 * finishes, with the subscription tied to the parent component. Success updates the data store's
 * tagged flag, and errors other than a declined confirmation are reported.
 */
package biz.i20.campuzcore.partials

import timber.log.Timber
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import app.subscription.addTo
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.PartialMeetingActionsBinding
import biz.i20.campuzcore.entity.menu.MeetingActions
import biz.i20.campuzcore.ng.engine.component.meeting.NotConfirmedError
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingRole
import biz.i20.campuzcore.ui.paging.contextOf as context
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.routing.showInComponent
import biz.i20.campuzcore.stream.updateTagged
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.education.InvitationEntry
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
class MeetingActionsPartial(parentComponent: BaseObjectComponent) : BaseComponent(parentComponent) {

    private val meeting = Meeting(dataStore)
    /**
     * Null until the first bind, and also when the user has no entry or the entry has no status.
     */
    private var status : MeetingRole? = null
    private lateinit var binding : PartialMeetingActionsBinding


    /**
     * On success this clears the tagged flag and replaces the parent's content with a fresh root;
     * the progress bar is hidden whether the request succeeds or fails.
     */
    fun reject(){
        ViewHelper.showContentProgressBar()

        // The data store is marked untagged after the request succeeds, not before.
        MeetingActions.reject(binding.context, meeting.entity)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ViewHelper.hideContentProgressBar() }
            .subscribe( { dataStore.updateTagged(false); onCanceled()}, {onActionError(it)})
            .addTo(parentComponent)
    }

    private fun onActionError(it: Throwable) {
        // This error means the user canceled the dialog
        if(it !is NotConfirmedError){
            // Unknown error
            AlertManager.report(it)
            Timber.e(it)
        }
    }

    private fun onCanceled() {
        showInComponent(createRoot(), parentComponent)
    }

    /**
     * Applies the current theme to the willGo button on every bind; the button's visibility is set
     * separately in updateButtons.
     */
    fun hideWillGoButton(binding: PartialMeetingActionsBinding) {
        ColorHelper.applyTheme(binding.willGo)
    }

    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.partial_meeting_actions, parent, false)
        binding.setPartial(this)
        setRoot(binding.root)
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        hideWillGoButton(binding)
        updateStatus()
    }

    private fun updateStatus() {
        status = findCurrentUserEntity()?.getString("status")?.let { MeetingRole.findByMachineName(it) }
        binding.status.setTextOrGone(findStatusText(status))
        updateButtons(status)
    }

    private fun updateButtons(status: MeetingRole?) {
        val isAuthor =  meeting.isAuthor(UserManager.getInstance().getMyUniqueNumberOrLoad())
        val cantChangeStatus = FeatureFlags.isEnabled("cantChangeMeetingStatus")
        // Example: a non-author with the flag enabled gets true, so an accepted meeting shows no
        // cancel button; an author always gets false.
        val cantSetStatus = !isAuthor && cantChangeStatus
        // Cancelling an accepted meeting is hidden when a non-author may not change the status
        binding.cancel.setVisibleOrGone(status == MeetingRole.ACCEPTED && !cantSetStatus)
        binding.willGo.setVisibleOrGone(status == MeetingRole.INVITED)
        binding.willNotGo.setVisibleOrGone(status == MeetingRole.INVITED)
    }

    private fun findStatusText(status: MeetingRole?): String {
        val ctx = binding.context
        // Falls back to an empty name when no entry has the AUTHOR invitation status.
        val creatorName = findAuthorEntity()?.let { UserFormatter.getFullName(it) } ?: ""
        // The AUTHOR and DECLINED texts take no name; null and any other role give an empty
        // string.
        return when (status) {
            MeetingRole.AUTHOR -> ctx.getString(R.string.component_meeting_entity_status_own)
            MeetingRole.INVITED -> ctx.getString(R.string.component_meeting_entity_status_invite_pending, creatorName)
            MeetingRole.ACCEPTED -> ctx.getString(R.string.component_meeting_entity_status_invite_accepted, creatorName)
            MeetingRole.DECLINED -> ctx.getString(R.string.component_meeting_entity_status_invite_declined)
            else -> ""
        }
    }

    private fun findAuthorEntity(): EntityNode? {
        return meeting.entries.find { it.status == InvitationEntry.InvitationStatus.AUTHOR}?.entity
    }

    private fun findCurrentUserEntity() : EntityNode?{
        val uniqueNumber = UserManager.getInstance().getMyUniqueNumberOrLoad()
        // Matches entries by id against the user's unique number; the first match wins.
        return meeting.entries.find{ it.id == uniqueNumber}?.entity
    }

    fun accept(){
        // Tagged and the event status alert are shown once the request succeeds.
        ViewHelper.showContentProgressBar()

        // Uses the parent's current activity as context, whereas reject uses the binding's
        // context.
        MeetingActions.accept(parentComponent.getCurrentActivity(), meeting.entity)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ViewHelper.hideContentProgressBar() }
            .subscribe( {
                // Sets tagged and shows the event status alert, then recomputes the status text
                // and buttons from the meeting entries.
                dataStore.updateTagged(true)
                AlertManager.showEventStatus(meeting.entity)
                onAccepted()
            }, {onActionError(it)})
            .addTo(parentComponent)
    }

    private fun onAccepted() {
        updateStatus()
    }

}

/*
 * Handles clicks on a meeting row's favorite button. It finds the session user among the meeting's
 * participants and resolves their MeetingRole. It then starts the matching MeetingActions request:
 * authors remove the meeting, accepted users reject it, and invited or declined users accept it. A
 * progress bar covers the request. On success, a "status" update event is dispatched for the
 * meeting. Failures other than NotConfirmedError are logged and reported.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.list

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.entity.menu.MeetingActions
import biz.i20.campuzcore.ng.engine.component.meeting.NotConfirmedError
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingRole
import biz.i20.campuzcore.stream.updateTagged
import biz.i20.campuzcore.ui.holder.MeetingViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode

class MeetingUserItem(
    private val flow: SectionedListComponent
): ClickEventHook<ClickItem>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // Returning the button binds the hook to that view only. Holders of any other type get
        // null and no listener.
        return (viewHolder as? MeetingViewHolder)?.favoriteButton
    }

    override fun onClick(
            v: View,
            position: Int,
            fastAdapter: FastAdapter<ClickItem>,
            item: ClickItem
    ) {
        val meetingListContext  = item.listItem
        val meeting = meetingListContext.entity
        val meetingUser = meeting.participants.find { it.id == UserSession.instance.id }
        // The role is checked before the user in the when below. If the role can't be resolved,
        // that error is reported instead of "User is not defined".
        val nextStatus = MeetingRole.fromUser(meetingUser)

        when {
            nextStatus == null -> {
                AlertManager.reportError("Unable to resolve user's status")
            }
            meetingUser == null -> {
                AlertManager.reportError("User is not defined")
            }
            else -> handleStatusAction(meetingListContext.activity, nextStatus, meeting, meetingUser)
        }

        // This runs on every click, including error paths, without waiting for the request. The
        // row is rebound from its existing viewState.
        flow.adapter.notifyAdapterItemChanged(position)
    }

    private fun handleStatusAction(
            activity: AppCompatActivity,
            role: MeetingRole,
            meeting: EntityNode,
            user: EntityNode
    ) {
        // Each branch yields a pending request, and nothing runs until the subscribe call below.
        val flowStatusObservable = when (role) {
            MeetingRole.AUTHOR -> {
                MeetingActions
                        .removeWithConfirmation(activity, meeting, user)
            }
            MeetingRole.ACCEPTED -> {
                MeetingActions
                        .rejectWithConfirmation(activity, meeting, user)
            }
            MeetingRole.INVITED,
            MeetingRole.DECLINED -> {
                // Tagged and the event status alert are shown once the request succeeds.
                MeetingActions
                        .acceptMeeting(activity, meeting, user)
                        .doOnSuccess {
                            meeting.updateTagged(true)
                            AlertManager.showEventStatus(meeting)
                        }
            }
        }

        // The bar is shown before subscribing. doFinally hides it whether the request succeeds,
        // fails or is disposed.
        ViewHelper.showContentProgressBar()
        flowStatusObservable
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ViewHelper.hideContentProgressBar() }
            .subscribe({
                // The meeting's generatedId and the "status" key are dispatched so that screens
                // listening for this entity can refresh.
                ScreenNavigator.dispatch(
                    EventFactory.specialEntityUpdated(
                        meeting.generatedId, listOf("status")
                    )
                )
            }) { e ->
                when (e) {
                    is NotConfirmedError -> Unit
                    else -> {
                        // Every error other than NotConfirmedError is logged and shown. A
                        // NotConfirmedError ends silently.
                        Timber.e(e)
                        AlertManager.reportError(e)
                    }
                }
            }
    }
}

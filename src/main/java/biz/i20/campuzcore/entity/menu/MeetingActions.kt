package biz.i20.campuzcore.entity.menu

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingDetailView
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import android.content.Context
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingConfirmDialogs
import biz.i20.campuzcore.ng.engine.component.meeting.NotConfirmedError
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingStore
import biz.i20.data.network.response.Response
import io.reactivex.Single
/**
 * The meeting detail menu holds only the question action.
 */
class MeetingActions(
    private val component: MeetingDetailView
) :
    OptionBuilder<Meeting>() {

    override fun createOptions(
        baseComponent: BaseComponent,
        entity: EntityNode
    ): List<ActionItem> {
        val entityWrapper = Meeting(entity)
        return buildActions(baseComponent, entityWrapper)
    }

    fun buildActions(
        baseComponent: BaseComponent, entityWrapper: Meeting
    ): List<ActionItem> {
        // If createQuestionAction returns null, the result is an empty list.
        return listOfNotNull(
            ActionFactory.createQuestionAction(
                component.activity,
                entityWrapper.entity
            )
        )
    }

    /**
     * The current user's answers to a meeting. The ones with a confirmation ask first; a "no"
     * ends the Single with NotConfirmedError, which callers take as no failure.
     */
    companion object {
        fun accept(ctx: Context, meeting: EntityNode): Single<Response> =
            MeetingStore.current().acceptMeeting(meeting)

        fun reject(ctx: Context, meeting: EntityNode): Single<Response> =
            confirmed(MeetingConfirmDialogs.createDeclineDialog(ctx)) { MeetingStore.current().declineMeeting(meeting) }

        fun acceptMeeting(ctx: Context, meeting: EntityNode, user: EntityNode): Single<Response> = accept(ctx, meeting)

        fun rejectWithConfirmation(ctx: Context, meeting: EntityNode, user: EntityNode): Single<Response> = reject(ctx, meeting)

        fun removeWithConfirmation(ctx: Context, meeting: EntityNode, user: EntityNode): Single<Response> =
            confirmed(MeetingConfirmDialogs.createRemoveDialog(ctx)) { MeetingStore.current().deleteMeeting(meeting.id) }

        private fun confirmed(dialog: Single<Boolean>, request: () -> Single<Response>): Single<Response> =
            dialog.flatMap { yes -> if (yes) request() else Single.error(NotConfirmedError()) }
    }
}

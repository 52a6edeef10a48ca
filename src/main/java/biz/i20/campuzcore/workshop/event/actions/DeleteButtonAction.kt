/*
 * Backs the delete button for an event that already exists. A click hands the delete request to
 * Dialogs.confirmThen with a confirmation title. On success the local entity is deleted, an
 * entity-deleted event of type "event" is bubbled from the workshop, a success alert is shown, and
 * the workshop shows the createRoot page.
 */
package biz.i20.campuzcore.workshop.event.actions

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.data.network.response.Response
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.data.database.`object`.wrapper.Meeting
import io.reactivex.Completable

class DeleteButtonAction(workshop: EventWorkshopComponent, private val event: Meeting) :
    WorkshopButtonAction(workshop) {

    /**
     * This is captured at construction, so the bubbled event carries the id the meeting had when
     * the action was built. The request itself reads the id from the workshop's view model.
     */
    private val eventId = event.id

    override fun createAction(): Completable {
        return ZalveroApiManager.current()
            .deleteEvent(workshop.workshopVm.event.id)
            .doOnSuccess(::deleteEntity)
            .doOnSuccess(::onEventDeleted)
            .run {
                Dialogs.confirmThen(
                    activity,
                    activity.getString(StringRes.event_delete_confirmation_title),
                    this
                )
                    .ignoreElement()
            }
    }

    private fun deleteEntity(response: Response) {
        event.entity.delete()
    }


    private fun onEventDeleted(response: Response) {
        workshop.bubbleEvent(
            EventFactory.instance.specialEntityDeleted(
                eventId,
                type = "event"
            )
        )
        AlertManager.instance.showSuccessRes(StringRes.event_deleted)
        createRoot()
            .showInComponent(workshop)
    }

    override fun getBackgroundColor(ctx: Context): ColorStateList =
        ContextCompat.getColorStateList(ctx, ColorRes.saas_red_selector)!!

    override fun getLabel(ctx: Context) = ctx.getString(StringRes.delete)
}

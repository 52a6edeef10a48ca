/*
 * Backs the update button for an existing event. A click sends only the differences between the
 * workshop's initial view model and its current one, then parses the returned JSON into a Meeting.
 * On the main thread it rebuilds both view models from that meeting, replaces the entity list with
 * the saved entity, refreshes the buttons and shows an edit alert. The button is enabled only
 * while the current view model is valid and differs from the initial one.
 */
package biz.i20.campuzcore.workshop.event.actions

import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.request.PartialEventRequest
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.alert.dialog.builder.AlertBuilder
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import com.google.gson.JsonObject
import io.reactivex.Completable

class UpdateButtonAction(workshop: EventWorkshopComponent) :
    WorkshopButtonAction(workshop) {

    override fun createAction(): Completable {
        val vm = workshop.workshopVm
        return ZalveroApiManager.current()
            .editEvent(
                vm.event.id,
                PartialEventRequest.diff(workshop.initialWorkShopEvent, vm)
            )
            .unwrapResponse()
            .map(::toEntity)
            .map { Meeting(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(::onEventSaved)
            .ignoreElement()
    }

    private fun toEntity(response: EntityResponse<JsonObject>) =
        EntityParser.current()
            .parseEntity("event", response.data as JsonObject)
            .run(::EntityNode)


    private fun onEventSaved(meeting: Meeting) {
        // Both view models are rebuilt from the same saved meeting, so the next diff and the
        // isEnabled comparison start from the server's version.
        workshop.initialWorkShopEvent = EventWorkshopVm.create(meeting)
        workshop.workshopVm = EventWorkshopVm.create(meeting)
        workshop.entityList.items().replace(listOf(meeting.entity))
        // This runs after the view models are replaced, so refreshEnabled compares the new pair.
        workshop.buttons.refresh()
        AlertBuilder()
            .setIcon(DrawableRes.ic_edit)
            .setIconTint(android.R.color.white)
            .setBackground(DrawableRes.white_circle)
            .setBackgroundTint(ColorRes.saas_blue)
            .setTitle(StringRes.event_edit_title)
            .create()
            .showIn(workshop.activity)
    }


    override fun getBackgroundColor(ctx: Context): ColorStateList =
        ContextCompat.getColorStateList(
            ctx,
            ColorRes.button_saas_blue_vivid_bg
        )!!


    override fun getLabel(ctx: Context) = ctx.getString(StringRes.update)

    override val isEnabled
        get(): Boolean {
            val vm = workshop.workshopVm
            // The != calls equals on EventWorkshopVm, so what counts as unchanged depends on that
            // type's equality.
            return vm.isValid() && vm != workshop.initialWorkShopEvent
        }
}

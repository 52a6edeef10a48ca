/*
 * Backs the create button of the event workshop. A click sends the current workshop view model to
 * the server and parses the returned JSON into an event entity wrapped as a Meeting. On the main
 * thread it then replaces the workshop's view model with one built from that meeting and shows a
 * confirmation alert; dismissing the alert shows the createRoot page. The button is enabled only
 * while the view model is valid.
 */
package biz.i20.campuzcore.workshop.event.actions

import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.alert.dialog.builder.AlertBuilder
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import com.google.gson.JsonObject
import io.reactivex.Completable

class CreateButtonAction(workshop: EventWorkshopComponent) :
    WorkshopButtonAction(workshop) {

    /**
     * observeOn comes before doOnSuccess so that onSaved, which changes the workshop and shows a
     * dialog, runs on the main thread. ignoreElement drops the Meeting because the base class
     * needs only completion or failure.
     */
    override fun createAction(): Completable = ZalveroApiManager.current()
        .createEvent(workshop.workshopVm)
        .unwrapResponse()
        .map(::toEntity)
        .map { Meeting(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess(::onSaved)
        .ignoreElement()


    /**
     * The cast throws when response.data is null or not a JsonObject.
     */
    private fun toEntity(response: EntityResponse<JsonObject>) =
        EntityParser.current()
            .parseEntity("event", response.data as JsonObject)
            .run(::EntityNode)


    private fun onSaved(meeting: Meeting) {
        // Replacing the view model with one built from the saved meeting makes later reads of
        // workshopVm see the server's version instead of the unsaved form state.
        workshop.workshopVm = EventWorkshopVm.create(meeting)
        AlertBuilder()
            .setIcon(DrawableRes.ic_done)
            .setIconTint(android.R.color.white)
            .setBackground(DrawableRes.white_circle)
            .setBackgroundTint(ColorRes.saas_blue)
            .setTitle(StringRes.event_created_title)
            .setOnDismissListener(::onDialogDismissed)
            .create()
            .showIn(activity)
    }

    private fun onDialogDismissed(di: DialogInterface) {
        createRoot()
            .showInComponent(workshop)
    }


    override fun getBackgroundColor(ctx: Context): ColorStateList =
        ContextCompat.getColorStateList(
            ctx,
            ColorRes.button_saas_blue_vivid_bg
        )!!

    override fun getLabel(ctx: Context) = ctx.getString(StringRes.create)

    /**
     * This is read only by bindButton and refreshEnabled, so the button's state changes only when
     * one of those runs.
     */
    override val isEnabled get() = workshop.workshopVm.isValid()
}

/*
 * Supplies the cancel button for the event workshop. Pressing it shows the createRoot page in the
 * workshop component and reports completion at once, with a dim blue background and dark text.
 */
package biz.i20.campuzcore.workshop.event.actions

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import io.reactivex.Completable

class CancelButtonAction(workshop: EventWorkshopComponent) :
    WorkshopButtonAction(workshop) {

    override fun createAction(): Completable {

        // The navigation runs when createAction is called, not when it is subscribed to. run
        // discards its result and returns an already completed Completable, so the base class
        // hides the progress bar right away.
        return createRoot()
            .showInComponent(workshop)
            .run { Completable.complete() }
    }

    override fun getBackgroundColor(ctx: Context): ColorStateList =
        ContextCompat.getColorStateList(
            ctx,
            ColorRes.button_saas_blue_dim_bg
        )!!


    override fun getTextColor(ctx: Context): ColorStateList =
        ContextCompat.getColorStateList(ctx, ColorRes.text_dark_primary_selector)!!

    override fun getLabel(ctx: Context) = ctx.getString(StringRes.cancel)
}

/*
 * A negative workshop button that makes no request: clicking it resets the workshop to a new root
 * screen, and it returns an already completed Completable, so the base class hides its progress
 * bar at once.
 */
package biz.i20.campuzcore.news.workshop.action

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.stream.showInComponent
import io.reactivex.Completable

internal class CancelAction(workshop: NewsWorkshopComponent) : NewsActionButton(workshop) {
    override fun getLabel(ctx: Context) = ctx.getString(R.string.cancel)
    override fun getBackgroundColor(ctx: Context) =
            ContextCompat.getColorStateList(ctx, R.color.button_saas_blue_dim_bg)!!
    override fun createAction(): Completable {
        // Navigation happens while the Completable is built, not when it is subscribed; runAction
        // subscribes straight after, so either way the screen changes on click.
        createRoot().showInComponent(workshop)
        return Completable.complete()
    }

    override fun getTextColorStateList(ctx: Context): ColorStateList =
            ContextCompat.getColorStateList(ctx, R.color.text_dark_primary_selector)!!
}

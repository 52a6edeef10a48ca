/*
 * Base class for the workshop dialog buttons. Subclasses supply the Completable to run, the
 * colors, the label and the enabled state, and bindButton applies them to a Button and wires its
 * click. Each click shows the content progress bar, builds a fresh action from createAction and
 * subscribes to it on the main thread. Completion hides the bar, while failure logs the error,
 * reports it and hides the bar.
 */
package biz.i20.campuzcore.workshop.event.actions

import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.subscription.addTo
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import androidx.core.view.ViewCompat
import io.reactivex.Completable

abstract class WorkshopButtonAction(val workshop: EventWorkshopComponent) {

    val activity: ScreenActivity get() = workshop.activity
    abstract fun createAction(): Completable
    abstract fun getBackgroundColor(ctx: Context): ColorStateList
    open fun getTextColor(ctx: Context): ColorStateList =
        ContextCompat.getColorStateList(ctx, ColorRes.button_saas_vivid_text)!!

    abstract fun getLabel(ctx: Context): String

    open val isEnabled get() = true
    /**
     * Set by bindButton; until then refreshEnabled does nothing.
     */
    private var button: Button? = null

    fun bindButton(btn: Button) {
        val ctx = btn.context
        button = btn
        btn.isEnabled = isEnabled
        ViewCompat.setBackgroundTintList(btn, getBackgroundColor(ctx))
        button?.setTextColor(getTextColor(ctx))
        btn.text = getLabel(ctx)
        btn.setOnClickListener(::onClick)
    }

    private fun onClick(v: View) {
        this.runAction()
    }


    private fun runAction() {
        ViewHelper.showContentProgressBar()
        // createAction is invoked here, so any work it does eagerly happens before subscription.
        // The subscription is registered with the workshop through addTo.
        createAction().observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(::onActionComplete)
            .subscribe(::doNothing, ::onActionError)
            .addTo(workshop)
    }

    private fun onActionError(err: Throwable) {
        Timber.e(err)
        ErrorHandler.report(err)
        ViewHelper.hideContentProgressBar()
    }


    private fun onActionComplete() {
        ViewHelper.hideContentProgressBar()
    }


    /**
     * Re-reads isEnabled, which subclasses compute from the workshop view model, for callers such
     * as DialogButtonsController.refresh.
     */
    fun refreshEnabled() {
        button?.isEnabled = isEnabled
    }

    // Completion is handled by onActionComplete
    private fun doNothing(){

    }
}

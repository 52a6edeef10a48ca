/*
 * Base for an admin action button. bindButton captures the view and styles, labels and enables it.
 * refreshEnabled re-applies the availability check later. A click runs the subclass's Completable
 * with a progress bar shown until it completes or fails, and the subscription is added to the
 * workshop holder.
 */
package biz.i20.campuzcore.channel.workshop.mode.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.subscription.addTo
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.channel.modify.widget.ChannelMode
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.ViewHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

abstract class ModeButton(private val parent: ChannelMode) {

    /**
     * Only bindButton sets this; refreshEnabled throws if it is called earlier.
     */
    private lateinit var button: Button

    fun bindButton(
        btn: Button,
    ) {
        val ctx = btn.context

        button = btn

        btn.isEnabled = isAvailable()

        // A null tint or text colour leaves the button's existing styling untouched.
        getBackgroundTint(ctx)?.let { ViewCompat.setBackgroundTintList(button, it) }
        getTextColors(ctx)?.let { button.setTextColor(it) }

        btn.text = getLabel(ctx)
        btn.setOnClickListener { runAction() }
    }

    abstract fun getBackgroundTint(ctx: Context): ColorStateList?

    open fun getTextColors(ctx: Context): ColorStateList? =
        ContextCompat.getColorStateList(ctx, ColorRes.button_saas_vivid_text)

    abstract fun getLabel(ctx: Context): String

    /**
     * Reaches the activity through the mode's holder; subclasses show their confirmation dialogs
     * here.
     */
    val screen: ScreenActivity get() = parent.parent.activity

    abstract fun isAvailable(): Boolean


    fun refreshEnabled() {
        button.isEnabled = isAvailable()
    }

    abstract fun action2(): Completable

    private fun runAction() {
        // Both completion and onActionError hide this progress bar again, so either outcome clears
        // it.
        ViewHelper.showContentProgressBar()
        action2()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                ViewHelper.hideContentProgressBar()
            }
            .subscribe({ }, this::onActionError)
            .addTo(parent.parent)
    }

    private fun onActionError(e: Throwable) {
        Timber.e(e)
        AlertManager.showThrowable(e)
        ViewHelper.hideContentProgressBar()
    }

}

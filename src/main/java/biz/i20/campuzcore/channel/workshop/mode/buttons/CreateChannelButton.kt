/*
 * Positive action for create mode. It posts the current model as a new channel and parses the
 * reply as a channel entity. Then, on the main thread, it shows a confirmation dialog whose
 * dismissal opens the root screen in the holder. The button is enabled only while the current
 * model passes its own validity check.
 */
package biz.i20.campuzcore.channel.workshop.mode.buttons

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.alert.dialog.builder.AlertBuilder
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.channel.modify.widget.ChannelCreateMode
import biz.i20.campuzcore.ng.engine.component.channel.workshop.network.request.ChannelCreateRequest
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class CreateChannelButton(
    val mode: ChannelCreateMode,
) : ModeButton(mode) {

    /**
     * ignoreElement reduces the result to completion, so ModeButton sees only success or failure;
     * the parsed entity reaches onSaved alone.
     */
    override fun action2(): Completable {
        return ZalveroApiManager.current()
            .createChannel(ChannelCreateRequest.from(mode.currentModel))
            .map { EntityNode(EntityParser.current().parseEntityOutside("channel", it.data)) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(this::onSaved)
            .ignoreElement()
    }

    override fun getBackgroundTint(ctx: Context): ColorStateList? {
        return ContextCompat.getColorStateList(ctx, ColorRes.saas_blue_selector)
    }

    override fun getLabel(ctx: Context): String =
        ctx.getString(StringRes.channel_workshop_create_btn_title)

    /**
     * ManagementButtons.refresh re-evaluates this after each section change, not only at bind
     * time.
     */
    override fun isAvailable(): Boolean {
        return mode.currentModel.isValid()
    }

    private fun onSaved(
        e: EntityNode,
    ) {

        AlertBuilder()
            .setIcon(DrawableRes.ic_done)
            .setIconTint(android.R.color.white)
            .setBackground(DrawableRes.white_circle)
            .setBackgroundTint(ColorRes.saas_blue)
            .setTitle(StringRes.channel_created_title)
            .setOnDismissListener {
                // Navigation waits for the dialog to close, so the confirmation is seen before the
                // screen changes.
                createRoot().showInComponent(mode.parent)
            }
            .create()
            .showIn(screen)
    }

}

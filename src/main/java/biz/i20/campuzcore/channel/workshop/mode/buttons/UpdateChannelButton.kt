/*
 * Positive action for update mode. It sends the current model under the channel's id and parses
 * the reply as a channel entity. Then, on the main thread, it resets the mode's saved baseline
 * from that entity and shows a confirmation dialog. The button is enabled only when the current
 * model is valid and differs from that baseline.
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
import biz.i20.campuzcore.channel.modify.widget.ChannelUpdateMode
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import biz.i20.campuzcore.ng.engine.component.channel.workshop.network.request.ChannelCreateRequest
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class UpdateChannelButton(private val mode: ChannelUpdateMode) : ModeButton(mode) {

    override fun action2(): Completable {
        // The model is read once, so the id and the request body come from the same model value.
        val model = mode.currentModel
        return ZalveroApiManager.current()
            .updateChannel(model.id, ChannelCreateRequest.from(model))
            .map { it.data }
            .map { EntityNode(EntityParser.current().parseEntityOutside("channel", it)) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(this::onSaved)
            .ignoreElement()
    }

    override fun getBackgroundTint(ctx: Context): ColorStateList? =
        ContextCompat.getColorStateList(ctx, ColorRes.saas_blue_selector)

    override fun getLabel(ctx: Context): String =
        ctx.getString(StringRes.channel_workshop_update_btn_title)

    override fun isAvailable(): Boolean =
        mode.editableModel.let { prim -> mode.currentModel.isValid() && prim != mode.currentModel }

    private fun onSaved(
        e: EntityNode,
    ) {
        ChannelModel.findById(e).let {
            // If no model is found for the saved entity, the baseline falls back to an empty
            // model. The button's enabled state changes only at the next refreshEnabled, not here.
            mode.editableModel = it ?: ChannelModel.empty()
        }

        AlertBuilder()
            .setIcon(DrawableRes.ic_done)
            .setIconTint(android.R.color.white)
            .setBackground(DrawableRes.white_circle)
            .setBackgroundTint(ColorRes.saas_blue)
            .setTitle(StringRes.channel_updated_title)
            .create()
            .showIn(screen)
    }

}

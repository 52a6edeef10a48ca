/*
 * Shows a single-choice dialog of the channel types the workshop allows and returns the user's
 * choice as an RxJava Single. The dialog is created inside Single.create, so it appears once per
 * subscription rather than when pickForWorkshop is called.
 */
package biz.i20.campuzcore.workshop.channel

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.SingleChoiceDialog
import biz.i20.data.database.channel.model.Channel
import io.reactivex.Single
import io.reactivex.SingleEmitter

object ChannelTypePicker {

    /**
     * Only these two types are offered, and the first is checked when no current type is given.
     */
    private val WORKSHOP_AVAILABLE_TYPES = listOf(
        Channel.ChannelType.NOTIFICATION,
        Channel.ChannelType.DISCUSSION,
    )

    fun pickForWorkshop(activity: AppCompatActivity, current: Channel.ChannelType?): Single<Channel.ChannelType> =
        Single.create { sub -> showPicker(current, activity, sub) }

    private fun showPicker(current: Channel.ChannelType?, activity: AppCompatActivity, sub: SingleEmitter<Channel.ChannelType>) {
        SingleChoiceDialog.create(WORKSHOP_AVAILABLE_TYPES)
                .checkItem(current ?: WORKSHOP_AVAILABLE_TYPES.first())
                .setMapper { el -> ZalveroUtils2.getChannelTypeName(el, activity) ?: "" }
                .setListener(object : SingleChoiceDialog.OnItemSelectedListener<Channel.ChannelType> {
                    override fun onSelected(item: Channel.ChannelType, pos: Int) {
                        // The Single emits only when an item is chosen; it has no error or cancel
                        // path of its own.
                        sub.onSuccess(item)
                    }
                })
                .show(activity.supportFragmentManager, null)
    }
}

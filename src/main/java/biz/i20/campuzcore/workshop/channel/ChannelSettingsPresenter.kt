/*
 * Drives the settings section of the channel workshop. It binds the public and enabled switches
 * and the channel-type row to initial values, then turns each user change into a
 * ChannelModifyCommand. Each command is published on a bus private to this presenter and exposed
 * as modifyStream. A command writes its value into a ChannelSettingsModel when a consumer of the
 * stream applies it. Channel types are chosen through ChannelTypePicker, and the result is handled
 * on the main thread.
 */
package biz.i20.campuzcore.workshop.channel

import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.channel.modify.ChannelModifyBus
import biz.i20.campuzcore.channel.modify.ChannelModifyCommand
import biz.i20.campuzcore.channel.modify.ChannelModifyStream
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.app.core.feature.channel.workshop.model.ChannelSettingsModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ChannelSettingsBinding
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.channel.model.Channel
import app.subscription.addToWithTag
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The constructor values are read only when the views are bound; later changes are not written
 * back to them but travel as commands.
 */
class ChannelSettingsPresenter(
    parent: ChannelWorkshopHolder,
    private val initialAccessType: String,
    private val channelType: Channel.ChannelType?,
    private val isEnabled: Boolean
) : BaseComponent(parent.componentObject, parent), ChannelModifyStream {

    /**
     * Unpacks the fields of a settings model into the primary constructor.
     */
    constructor(p: ChannelWorkshopHolder, m: ChannelSettingsModel) : this(
        p,
        m.accessType,
        m.channelType,
        m.isEnabled
    )

    /**
     * Because this is a getter, commandQueue is read at call time, after the declaration below has
     * initialized it.
     */
    override val modifyStream: Observable<ChannelModifyCommand>
        get() = commandQueue.modifyStream

    /**
     * Null until bind, so the safe calls in updateChannelTypeLabel do nothing before then.
     */
    private var binding: ChannelSettingsBinding? = null

    /** The workshop this section belongs to. */
    private fun holder() = parentComponent as ChannelWorkshopHolder
    /**
     * Each presenter creates its own bus, so subscribers to modifyStream receive only this
     * section's commands.
     */
    private val commandQueue: ChannelModifyBus = ChannelModifyBus()

    // Currently selected channel type; the picker shown when the row is tapped sets this.
    private var currentChannelType: Channel.ChannelType? = channelType

    private fun updateChannelTypeLabel(type: Channel.ChannelType?) {
        val ctx = holder().activity
        var name = ZalveroUtils2.getChannelTypeName(type, ctx)
        // A blank name becomes null so that both the text fallback and the color choice treat it
        // as "no type": the not_selected text in the secondary color, otherwise the name in blue.
        if (name.isNullOrBlank()) name = null

        binding?.channelTypeRow?.value?.text = name ?: ctx.getString(StringRes.not_selected)
        val colorRes = if (name.isNullOrBlank()) ColorRes.text_dark_secondary_selector else ColorRes.saas_blue_selector
        binding?.channelTypeRow?.value?.setTextColor(ContextCompat.getColorStateList(ctx, colorRes))
    }

    private fun onChannelTypePicked(type: Channel.ChannelType?) {
        // The type is stored first so the next picker opens with it checked; then the command is
        // published and the label refreshed.
        currentChannelType = type
        sendCommand(SetChannelTypeCommand(type))
        updateChannelTypeLabel(type)
    }

    private fun onEnabledChanged(isEnabled: Boolean) {
        sendCommand(SetEnabledCommand(isEnabled))
    }

    private fun onAccessChanged(isPublic: Boolean) {
        // true becomes accessType "public" when the command is applied.
        sendCommand(SetAccessCommand(isPublic))
    }

    private fun openChannelTypePicker() {
        // Subscribes again on each tap; errors are only logged, and the current type stays
        // unchanged.
        ChannelTypePicker.pickForWorkshop(holder().activity, currentChannelType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onChannelTypePicked, Timber::e)
            .addToWithTag("channelType", holder())
    }

    private fun bindEnabledSwitch(binding: ChannelSettingsBinding) {
        // The checked state is set before the listener is attached, so the initial value publishes
        // no command.
        binding.enabledSwitch.isChecked = isEnabled
        binding.enabledSwitch.setOnCheckedChangeListener { _, isChecked -> onEnabledChanged(isChecked) }
    }

    private fun bindAccessSwitch(binding: ChannelSettingsBinding) {
        // A tap anywhere on the row clicks the switch, which toggles it and fires the
        // checked-change listener.
        binding.publicRow.setOnClickListener { binding.publicSwitch.performClick() }
        // Only the exact string "public" checks the switch; any other value shows as private.
        binding.publicSwitch.isChecked = initialAccessType == "public"
        binding.publicSwitch.setOnCheckedChangeListener { _, isChecked -> onAccessChanged(isChecked) }
    }

    private fun bindChannelTypeRow(binding: ChannelSettingsBinding) {
        // Uses the constructor's channelType; it equals currentChannelType until a pick happens.
        updateChannelTypeLabel(channelType)
        binding.channelTypeRow.title.setText(holder().getStringRes(StringRes.channel_workshop_section_secondary_channel_type_title))
        binding.channelTypeRow.root.setOnClickListener { openChannelTypePicker() }
    }

    fun bind(v: ChannelSettingsBinding) {
        // The binding is stored before wiring because bindChannelTypeRow writes the label through
        // it.
        this.binding = v
        bindAccessSwitch(v)
        bindEnabledSwitch(v)
        bindChannelTypeRow(v)
    }

    fun sendCommand(command: ChannelModifyCommand) {
        commandQueue.publish(command)
    }

    /**
     * Each command keeps the value it was built with and writes it into the model on apply; for
     * example, SetAccessCommand(false) sets accessType to "private".
     */
    private class SetChannelTypeCommand(private val type: Channel.ChannelType?) : ChannelModifyCommand {
        override fun apply(model: ChannelSettingsModel) {
            model.channelType = type
        }
    }

    private class SetEnabledCommand(private val isEnabled: Boolean) : ChannelModifyCommand {
        override fun apply(model: ChannelSettingsModel) {
            model.isEnabled = isEnabled
        }
    }

    private class SetAccessCommand(private val isPublic: Boolean) : ChannelModifyCommand {
        override fun apply(model: ChannelSettingsModel) {
            model.accessType = if (isPublic) "public" else "private"
        }
    }
}

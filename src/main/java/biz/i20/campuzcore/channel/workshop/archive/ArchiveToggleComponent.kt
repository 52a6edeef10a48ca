/*
 * Shows a button that flips the channel's archived flag and publishes each flip as a command
 * setting the model's isArchived. The flag starts from the constructor value and lives only in
 * this component; the button label is chosen from it on bind and after every flip.
 */
package biz.i20.campuzcore.channel.workshop.archive

import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.ChannelWorkshopArchiveBinding
import biz.i20.campuzcore.channel.modify.ChannelModifyBus
import biz.i20.campuzcore.channel.modify.ChannelModifyCommand
import biz.i20.campuzcore.channel.modify.ChannelModifyStream
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import biz.i20.campuzcore.component.BaseComponent
import io.reactivex.Observable

class ArchiveToggleComponent(parent: ChannelWorkshopHolder, private val archived: Boolean) : BaseComponent(parent.componentObject, parent), ChannelModifyStream {

    private val commandSource = ChannelModifyBus()

    private var binding: ChannelWorkshopArchiveBinding? = null

    override val modifyStream: Observable<ChannelModifyCommand>
        get() = commandSource.modifyStream

    /**
     * Flipped by every press. The command's apply reads this property when apply runs, not when it
     * was dispatched.
     */
    private var toggled: Boolean = archived

    private fun showLabel(toArchive: Boolean) {
        val labelRes = when(toArchive){
            // When toggled is true this label is used; false selects the other one.
            true -> StringRes.channel_workshop_archive_section_to_archive
            else -> StringRes.channel_workshop_archive_section_from_archive
        }

        // Safe calls, so showLabel does nothing before bind sets the binding.
        binding?.btnToggleArchive?.setText(labelRes)
    }

    private fun toggle() {
        toggled = !toggled

        dispatchCommand(object : ChannelModifyCommand{
            override fun apply(model: ChannelModel) {
                model.isArchived = toggled
            }
        })

        showLabel(toggled)
    }



    fun bind(v: ChannelWorkshopArchiveBinding) {
        binding = v

        // The section is forced visible whenever it is bound.
        v.root.setVisibleOrGone(true)

        showLabel(toggled)

        v.btnToggleArchive.setOnClickListener { toggle() }

    }


    fun dispatchCommand(command: ChannelModifyCommand) {
        commandSource.publish(command)
    }

}

/*
 * Edit mode for a channel that already exists. It adds the archive toggle as a fourth section and
 * uses an update action as the positive button. It keeps a second copy of the starting model,
 * editableModel, as the saved baseline that UpdateChannelButton compares against currentModel to
 * decide whether there is anything to save.
 */
package biz.i20.campuzcore.channel.modify.widget

import biz.i20.campuzcore.databinding.ChannelModifyBinding
import biz.i20.campuzcore.channel.modify.ChannelModifyStream
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.channel.workshop.mode.buttons.ManagementButtons
import biz.i20.campuzcore.channel.workshop.mode.buttons.UpdateChannelButton
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import biz.i20.campuzcore.channel.workshop.access.AccessPickerComponent
import biz.i20.campuzcore.channel.workshop.archive.ArchiveToggleComponent
import biz.i20.campuzcore.channel.workshop.edit.ChannelEditComponent
import biz.i20.campuzcore.workshop.channel.ChannelSettingsPresenter

class ChannelUpdateMode(
    parent: ChannelWorkshopHolder,
    initialModel: ChannelModel,
    primarySection: ChannelEditComponent,
    secondarySection: ChannelSettingsPresenter,
    accesses: AccessPickerComponent,
    private val archiveSection: ArchiveToggleComponent,
) :
    ChannelMode(
        parent = parent,
        initialModel = initialModel,
        primarySection = primarySection,
        secondarySection = secondarySection,
        accesses = accesses,
    ) {

    /**
     * UpdateChannelButton replaces this after each successful save, so the baseline follows the
     * server's last reply.
     */
    var editableModel: ChannelModel = initialModel.copy()

    override val sections: List<ChannelModifyStream>
        get() = super.sections + archiveSection

    override fun createAdminButtons(): ManagementButtons =
        ManagementButtons(UpdateChannelButton(mode = this))

    override fun bind(binding: ChannelModifyBinding) {
        // The shared sections and buttons are bound first; the archive toggle then fills only its
        // own view.
        super.bind(binding)
        archiveSection.bind(binding.archive)
    }
}

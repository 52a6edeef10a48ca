/*
 * Screen mode for a channel that does not exist yet. It keeps the three shared sections of
 * ChannelMode and supplies a create action as the positive button. ChannelMode.create picks it
 * when no stored channel matches the holder's entity id.
 */
package biz.i20.campuzcore.channel.modify.widget

import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.channel.workshop.mode.buttons.CreateChannelButton
import biz.i20.campuzcore.channel.workshop.mode.buttons.ManagementButtons
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import biz.i20.campuzcore.channel.workshop.access.AccessPickerComponent
import biz.i20.campuzcore.channel.workshop.edit.ChannelEditComponent
import biz.i20.campuzcore.workshop.channel.ChannelSettingsPresenter

class ChannelCreateMode(
    parent: ChannelWorkshopHolder,
    currentModel: ChannelModel,
    primarySection: ChannelEditComponent, secondarySection: ChannelSettingsPresenter,
    accesses: AccessPickerComponent,
) :
    ChannelMode(
        parent = parent,
        initialModel = currentModel,
        primarySection = primarySection,
        secondarySection = secondarySection,
        accesses = accesses,
    ) {

    /**
     * ChannelMode calls this lazily on first use, so passing this is fine here.
     */
    override fun createAdminButtons(): ManagementButtons =
        ManagementButtons(CreateChannelButton(mode = this))
}

package biz.i20.campuzcore.channel.modify

import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel

/**
 * One change a workshop section makes to the channel model.
 */
interface ChannelModifyCommand {
    fun apply(model: ChannelModel)
}

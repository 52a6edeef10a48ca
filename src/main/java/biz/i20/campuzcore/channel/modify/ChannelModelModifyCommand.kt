/*
 * Defines a single operation applied to a ChannelModelChange target.
 */
package biz.i20.campuzcore.channel.modify

import biz.i20.campuzcore.channel.modify.model.ChannelModelChange

interface ChannelModelModifyCommand {
    fun apply(target: ChannelModelChange)
}

package biz.i20.campuzcore.channel.chat.ui

import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.data.database.channel.model.Channel

/**
 * The channel view's factory, plus the rule for showing the input area: feed channels take the
 * feed comment permission, every other type the channel comment permission.
 */
open class ChannelInputPolicy : ChannelViewFactory() {

    fun canWriteTo(channel: Channel): Boolean =
        if (channel.isChannelType(Channel.ChannelType.FEED))
            ChannelViewHelper.canWriteFeedComment(channel.entity)
        else
            ChannelViewHelper.canWriteChannelComment(channel.entity)
}

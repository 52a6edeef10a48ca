package biz.i20.campuzcore.channel.modify.model

import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel

/**
 * The channel workshop model a modify command changes.
 */
typealias ChannelModelChange = ChannelModel

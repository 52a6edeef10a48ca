package biz.i20.campuzcore.app.core.feature.channel.workshop.model

import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel

/**
 * The channel workshop model, as its settings section sees it.
 */
typealias ChannelSettingsModel = ChannelModel

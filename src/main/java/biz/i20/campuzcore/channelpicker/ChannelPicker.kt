package biz.i20.campuzcore.channelpicker

/**
 * The "CHANNEL_PICKER" component: picking channels.
 */
typealias ChannelPicker = ChannelPickerComponent

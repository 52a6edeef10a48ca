/*
 * Exposes a read-only Observable of ChannelModifyCommand events to consumers.
 */
package biz.i20.campuzcore.channel.modify

import io.reactivex.Observable

interface ChannelModifyStream {
    val modifyStream: Observable<ChannelModifyCommand>
}

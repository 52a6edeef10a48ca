/*
 * Shares one channel list cache with the base class. The cache loads through ChannelRepository
 * with 30L passed to it, and falls back to an empty list.
 */
package biz.i20.campuzcore.channel.create

import biz.i20.data.database.channel.model.Channel
import io.reactivex.Single

object ChannelUpdater : ComponentDataCache<List<Channel>>(30L) {

    override fun createSource(): Single<List<Channel>> {
        return ChannelRepository.loadChannels()
    }

    override fun createFallbackData(): List<Channel> {
        return emptyList()
    }

    override fun toString(): String {
        return "ChannelUpdater"
    }


}

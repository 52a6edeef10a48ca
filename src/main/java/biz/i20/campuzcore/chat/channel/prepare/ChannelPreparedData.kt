/*
 * Holds the result of channel preparation: the current user if there is one, the resolved channel
 * and its socket.
 */
package biz.i20.campuzcore.chat.channel.prepare

import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.education.UserProfile
import io.socket.client.Socket

class ChannelPreparedData(
    val me: UserProfile?,
    val channel: Channel,
    val socket: Socket
)

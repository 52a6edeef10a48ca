/*
 * Creates a Socket.IO client socket for a chat channel, sending the user, the channel and the
 * access token in the handshake query string on port 443.
 */
package biz.i20.campuzcore.chat.channel.prepare

import app.util.CommonUtils
import biz.i20.campuzcore.auth.session.ZalveroUserManager
import io.socket.client.IO
import io.socket.client.Socket

class ChannelSocketPrepareProcess(private val um: ZalveroUserManager) {
    // Handshake query: random bounce value, protocol settings, user, chat and auth token
    private fun buildQuery(channelId: Int): String {
        val userId = um.getMyUniqueNumberOrLoad()
        // Only spaces in the token are escaped to %20; other characters go into the query
        // unchanged.
        val token = um.accessToken.replace(" ", "%20")

        return mapOf(
            "bounce" to CommonUtils.randomLetters(8),
            "EIO" to "3",
            "transport" to "websocket",
            "userId" to userId,
            "chatId" to channelId,
            "Authorization" to token
        ).map { "${it.key}=${it.value}" }
            .joinToString("&")
    }

    /**
     * IO.socket only creates the socket and does not connect it, so connecting is left to whoever
     * holds the result.
     */
    fun prepareSocketSync(
        channelId: Int
    ): Socket = IO
        .socket("https://chat-socket.example",
            IO.Options().apply {
                query = buildQuery(channelId)
                port = 443
            })
}

package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * Server answer to creating a discussion: the new discussion under "data", with its first message.
 */
class DiscussionResponse(@SerializedName("data") val discussion: Discussion) : Response() {

    class Discussion(
        @SerializedName("id") val id: Int,
        @SerializedName("message") val message: Message
    )

    class Message(@SerializedName("id") val id: Int)
}

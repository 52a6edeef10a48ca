package biz.i20.data.database.`object`.model.messages

import biz.i20.data.database.entity.EntityNode

/**
 * The number of messages an entity counts ("messagesCount") and whether it is shown
 * ("isMessagesCountDisplayed").
 */
class MessageCounter(private val entity: EntityNode) {

    val messagesCount: Int get() = entity.getInt("messagesCount")

    val isMessagesCountShown: Boolean get() = entity.getBoolean("isMessagesCountDisplayed")
}

/*
 * Holds a draft channel's topic, description and mutable participant nodes. toPendingEntity copies
 * topic and description, and turns the participants into ids in list order.
 */
package biz.i20.campuzcore.channel.create

import biz.i20.campuzcore.app.event.content.pending.PendingEntity
import biz.i20.data.database.entity.EntityNode

data class PendingChannel(
    var topic: String = "",
    var description: String = "",
    val participants: MutableList<EntityNode> = ArrayList()
) {

    fun toPendingEntity(): PendingEntity {
        val participantIds = participants.map { it.id }

        return PendingEntity(topic, description, participantIds)
    }


}

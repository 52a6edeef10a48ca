/*
 * Holds the editable settings of one channel. The companion builds a model from a stored channel
 * entity. ChannelCreateRequest.from reads the same fields back out when a request body is built.
 */
package biz.i20.campuzcore.ng.engine.component.channel.workshop.model

import app.access.EntityRepository
import biz.i20.campuzcore.accesspicker.RolePickerAccessModel
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.entity.EntityNode

/**
 * The editable settings of a channel in the channel workshop.
 */
data class ChannelModel(
    val id: Int = 0,
    var title: String = "",
    var description: String = "",
    var accesses: List<RolePickerAccessModel> = emptyList(),
    var isArchived: Boolean = false,
    var channelType: Channel.ChannelType? = null,
    var isEnabled: Boolean = true,
    var accessType: String = "public"
) {

    /**
     * A read-only mirror of isArchived, so setting isArchived also changes what this returns.
     */
    val archived: Boolean get() = isArchived

    /**
     * A channel needs a title.
     */
    fun isValid(): Boolean = title.isNotBlank()

    companion object {
        // The constructor defaults give id 0 and a blank title, so isValid() stays false until a
        // title is set.
        fun empty(): ChannelModel = ChannelModel()

        /**
         * The stored channel with [id], or null when there is none.
         */
        fun findById(id: Int?): ChannelModel? =
            id?.let { EntityRepository.findEntity("channel", it) }?.let(::findById)

        // Maps the entity's name to title and info to description, and its access relations to
        // accesses. The second arguments give enabled and accessType the same fallbacks as the
        // constructor defaults, true and "public".
        fun findById(entity: EntityNode): ChannelModel = ChannelModel(
            id = entity.id,
            title = entity.getString("name"),
            description = entity.getString("info"),
            accesses = entity.relatedOfType("access").map(RolePickerAccessModel::fromRecord),
            isArchived = entity.getBoolean("archived"),
            channelType = Channel.ChannelType.fromMachineName(entity.getStringOrNull("channelType")),
            isEnabled = entity.getBoolean("enabled", true),
            accessType = entity.getStringOr("accessType", "public")
        )
    }
}

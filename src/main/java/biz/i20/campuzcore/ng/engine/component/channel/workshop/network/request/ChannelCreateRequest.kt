/*
 * Flattens a ChannelModel into a Gson body under the server's field names. The title goes out as
 * name and the description as info, the reverse of ChannelModel.findById.
 */
package biz.i20.campuzcore.ng.engine.component.channel.workshop.network.request

import biz.i20.campuzcore.accesspicker.RolePickerAccessModel
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import com.google.gson.annotations.SerializedName

/**
 * Body of the channel create and update requests.
 */
class ChannelCreateRequest(
    @SerializedName("name") val name: String,
    @SerializedName("info") val info: String,
    @SerializedName("channelType") val channelType: String?,
    @SerializedName("accessType") val accessType: String,
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("archived") val archived: Boolean,
    @SerializedName("accesses") val accesses: List<RolePickerAccessModel>
) {
    companion object {
        /**
         * The model's id is not copied. channelType is sent as its machine name, or null when no
         * type is set.
         */
        fun from(model: ChannelModel) = ChannelCreateRequest(
            model.title,
            model.description,
            model.channelType?.machineName,
            model.accessType,
            model.isEnabled,
            model.isArchived,
            model.accesses
        )
    }
}

package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * The live broadcasts: each pairs an act of the live module with the place it is broadcast from.
 */
class BroadcastList(@SerializedName("data") val items: List<Broadcast> = emptyList()) : Response() {
    data class Broadcast(
        @SerializedName("actId") val actId: Int = 0,
        @SerializedName("entityId") val entityId: Int = 0
    )
}

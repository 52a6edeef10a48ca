package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * The ids of the events running now (null for no list) and the next event's id.
 */
class ActiveEventsResponse(
    @SerializedName("events") val events: List<Int>? = null,
    @SerializedName("nextEventId") val nextEventId: Int = 0
) : Response()

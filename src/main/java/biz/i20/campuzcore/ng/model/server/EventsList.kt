package biz.i20.campuzcore.ng.model.server

import biz.i20.campuzcore.attach.menu.Stream
import com.google.gson.annotations.SerializedName

/**
 * The streams of the events now on, as the events info request returns them; parsed by Gson.
 */
class EventsList(
    @SerializedName("streams")
    val streams: List<Stream> = emptyList()
)

package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Server answer whose payload stays raw JSON under "data".
 */
class EventStatusResponse(@SerializedName("data") val data: JsonElement? = null) : Response()

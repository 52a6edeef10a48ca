package biz.i20.campuzcore.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The polls of an entity, as entity JSON.
 */
class PollListResponse(@SerializedName("polls") val polls: List<JsonElement> = emptyList()) : Response()

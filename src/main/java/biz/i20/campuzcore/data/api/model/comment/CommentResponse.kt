package biz.i20.campuzcore.data.api.model.comment

import biz.i20.data.network.response.Response
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Answer to the add comment request: the created comment.
 */
class CommentResponse(@SerializedName("data") val data: JsonObject? = null) : Response()

package biz.i20.campuzcore.domain.data.model.push

import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * The push the server created.
 */
class PushResponse(@SerializedName("push") val push: PushDetailed? = null) : Response()

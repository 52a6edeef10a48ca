package biz.i20.campuzcore.domain.data.model.push

import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * One push with all its details.
 */
class DetailedPushResponse(@SerializedName("push") val push: PushDetailed) : Response()

package biz.i20.campuzcore.network.response

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * Answer to a request for a code by mail: the verification token that is sent back with the code.
 */
class SendCodeResponse(
    @SerializedName("data")
    val data: RequestCodeAnswer.TokenInfo = RequestCodeAnswer.TokenInfo()
) : Response()

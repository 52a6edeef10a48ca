package biz.i20.campuzcore.model.fragment

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * The fragment the server created.
 */
class FragmentResponse(@SerializedName("data") val data: Synopsis? = null) : Response()

package biz.i20.campuzcore.model.remote.data.response

import com.google.gson.annotations.SerializedName

/**
 * Access to a private stream: the address to play it from.
 */
class ViewerAuth(@SerializedName("url") val url: String? = null)

package biz.i20.campuzcore.model.remote.banner.click

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * Where a clicked banner leads.
 */
class BannerClickResponse(@SerializedName("link") val link: String? = null) : Response()

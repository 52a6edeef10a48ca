package biz.i20.campuzcore.model.remote.banner.request

import com.google.gson.annotations.SerializedName

class BannerClickRequest(@SerializedName("id") val id: Int)

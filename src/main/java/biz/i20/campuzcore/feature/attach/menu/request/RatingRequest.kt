package biz.i20.campuzcore.feature.attach.menu.request

import com.google.gson.annotations.SerializedName

/**
 * The rating the user gives.
 */
class RatingRequest(@SerializedName("value") val value: Int)

/*
 * Gson model carrying only a numeric id read from the JSON field id.
 */
package biz.i20.campuzcore.settings

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("id")
    val id: Int,
)

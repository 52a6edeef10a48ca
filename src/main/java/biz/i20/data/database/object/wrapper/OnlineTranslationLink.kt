/*
 * Gson-mapped link and title, filled from JSON keys of the same names.
 */
package biz.i20.data.database.`object`.wrapper

import com.google.gson.annotations.SerializedName

data class OnlineTranslationLink(

    @SerializedName("link")
    var link: String,

    @SerializedName("title")
    var title: String
)

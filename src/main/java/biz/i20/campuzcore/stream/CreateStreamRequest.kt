/*
 * Request body holding a title and a description, both empty by default.
 */
package biz.i20.campuzcore.stream

import com.google.gson.annotations.SerializedName

data class CreateStreamRequest (
    @SerializedName("title") var title : String = "",
    @SerializedName("description") var description : String = ""
)

package biz.i20.campuzcore.stream2

import com.google.gson.annotations.SerializedName

/**
 * Gson field names; both fields default to empty strings.
 */
data class CreateStreamRequest (
    @SerializedName("title") var title : String = "",
    @SerializedName("description") var description : String = ""
)
